/*
 * An abstract record base whose 8-byte payload is two consecutive ints, at pos and pos + 4, held
 * together as one FileIO value.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;
import app.engine.core.pdf.io.FileIO;

import java.io.IOException;

public abstract class LongFieldCodec extends Box {
	protected FileIO valueCodec;
	@Override
	public int readChunk(byte[] b, int pos) {
		// Writes the pair back and returns pos + 8, matching getPayloadSize.
		ByteCodec.putValue(b, pos, valueCodec);
		return pos + 8;
	}
	@Override
	public void readPayload(byte[] b, int pos, int data) throws ImagingException,
			IOException {
		valueCodec = new FileIO(ByteCodec.readInt(b, pos), ByteCodec.readInt(b, pos + 4));
	}
	@Override
	public int getPayloadSize() {
		return 8;
	}
}
