/*
 * Reads a palette block of three-byte entries into an ArgbPalette wrapped in a PathPacket, one
 * fully opaque colour per entry.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.core.exceptions.TypeException;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.PathPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.imaging.drawing.ArgbPalette;

final class PaletteDecoder extends BlockDecoder {
	@Override
	public final int typeId() {
        return 0x504c5445;
    }

	@Override
	protected final BasePacket readBody(StreamDataIO reader) {
        // The length must be a whole number of entries; a length of 0 passes and yields an empty
        // palette.
        if (blockLength % 3 != 0) {
            throw new PdfFormatException("Corrupted palette segment.");
        }

        int[] data = new int[blockLength / 3];
        byte[] tmpBuffer = new byte[blockLength];

        // A short read throws TypeException instead of leaving entries zeroed.
        if (reader.read(tmpBuffer, 0, blockLength) < blockLength) {
            throw new TypeException("Corrupted stream");
        }
        
        for (int i = 0, k = 0; i < blockLength; i += 3) {
            // Adding 256 and masking turns each signed byte into 0..255. For example, bytes 0x10,
            // 0x20, 0x30 become 0xFF102030, with alpha always set to 0xFF.
            data[k++] = 0xff000000 |
                (((tmpBuffer[i] + 256) & 0xFF) << 16) |
                (((tmpBuffer[i + 1] + 256) & 0xFF) << 8) |
                (tmpBuffer[i + 2] + 256) & 0xFF;
        }

        return new PathPacket(new ArgbPalette(data));
    }
}
