/*
 * Reads the body as two-byte values, storing each one in an int array of blockLength / 2 entries.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.IntArrayPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

final class ShortArrayDecoder extends BlockDecoder {
	@Override
	public final int typeId() {
        return 0x68495354;
    }

	@Override
	protected final BasePacket readBody(StreamDataIO reader) {
        IntArrayPacket data = new IntArrayPacket();

        // An odd length drops the last byte: a length of 7 gives 3 values, and the seek in
        // readChunk skips the leftover byte.
        data.setValues(new int[blockLength / 2]);

        for (int i = 0; i < blockLength / 2; ++i) {
            data.getValues()[i] = reader.readShort();
        }

        return data;
    }
}
