/*
 * Reads nothing from the stream; gives an IndexedNode the page table's current page count as its
 * index.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.runtime.core.system.ByteStream;
import app.forms.graphics.nodes.IndexedNode;
import app.forms.graphics.nodes.Node2;

public class MatrixHandler extends RecordHandler {

	@Override
	public void decode(ByteReader reader, DocumentLoader loader, Node2 node, int limit){

		var index = app.forms.core.util.base.Coercions.castOrNull(node, IndexedNode.class);
		if (index == null)
			return;

		// The index depends on how many pages were registered before this record, so it is
		// sensitive to decode order.
		index.setIndex(loader.getPageTable().getPageCount());

	}

}
