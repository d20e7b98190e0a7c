/*
 * Reads a 4-byte id followed by the rest of the record as raw bytes into a Buffer2, then registers
 * that buffer in the page table's buffer map under its id.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.runtime.core.system.ByteStream;
import app.forms.graphics.nodes.Buffer2;
import app.forms.graphics.nodes.Node2;

public class ObjectRegistrationHandler extends RecordHandler {

	@Override
	public void decode(ByteReader reader, DocumentLoader loader,Node2 node, int limit){

		var buffer = app.forms.core.util.base.Coercions.castOrNull(node, Buffer2.class);
		if (buffer == null)
			return;

		int id = reader.readInt();
		buffer.setValue(id);
		// The id already took 4 of the limit bytes, so the payload is the remainder.
		buffer.setData(reader.readBytes(limit - 4));
		loader.getPageTable().getBuffers().put(buffer.getValue(), buffer);
	}

}
