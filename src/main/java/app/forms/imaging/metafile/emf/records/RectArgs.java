/*
 * Shared base for records whose payload is four ints: x1, y1, x2 and y2. readPayload decodes them
 * in that order and readChunk writes them back in the same order, so both sides agree on the
 * 16-byte layout reported by getPayloadSize.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import java.io.IOException;

abstract class RectArgs extends Box {
	private int x1, y1, x2, y2;

	@Override
	public int readChunk(byte[] destination, int index) {
		ByteCodec.putInt(destination, index, x1);
		index += 4;
		ByteCodec.putInt(destination, index, y1);
		index += 4;
		ByteCodec.putInt(destination, index, x2);
		index += 4;
		ByteCodec.putInt(destination, index, y2);
		// Returns the position just past y2. For example, index 0 writes at offsets 0, 4, 8 and 12
		// and returns 16.
		return index + 4;
	}

	@Override
	public void readPayload(byte[] source, int index, int payoadSize)
			throws ImagingException, IOException {
		x1 = ByteCodec.readInt(source, index);
		index += 4;
		y1 = ByteCodec.readInt(source, index);
		index += 4;
		x2 = ByteCodec.readInt(source, index);
		index += 4;
		y2 = ByteCodec.readInt(source, index);
	}

	@Override
	public int getPayloadSize() {
		return 16;
	}
}
