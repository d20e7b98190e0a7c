/*
 * Decodes a background chunk body into a typed packet chosen by the body length. One byte gives a
 * byte packet, two give a short packet, and six (three shorts) are folded into a single int
 * packet. Any other length is rejected.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.core.exceptions.TypeException;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.ByteValuePacket;
import app.forms.graphics.codec.png.FormatProvider.HeaderedPacket;
import app.forms.graphics.codec.png.FormatProvider.Int24Packet;
import app.forms.graphics.codec.png.FormatProvider.ShortPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

/**
 * PNG Background Chunk.
 */
final class BackgroundChunkReader extends BlockDecoder {

    @Override
    public final int typeId() {
        return 1649100612;
    }

    @Override
    protected final BasePacket readBody(StreamDataIO reader) {
        HeaderedPacket chunk;

        // The switch relies on the inherited blockLength. A length of 4, for example, reaches the
        // default branch and throws.
        switch (blockLength) {
        case 1:
            ByteValuePacket byteBkgd = new ByteValuePacket();
            byteBkgd.setValue(reader.readByte());
            chunk = byteBkgd;
            break;

        case 2:
            ShortPacket shortBkgd = new ShortPacket();
            shortBkgd.setValue(reader.readShort());
            chunk = shortBkgd;
            break;

        case 6:
            Int24Packet intBkgd = new Int24Packet();
            // Masking with 0xffff keeps each sample unsigned, so a stored short of -1 becomes
            // 65535.
            int r = reader.readShort() & 0xffff;
            int g = reader.readShort() & 0xffff;
            int b = reader.readShort() & 0xffff;
            // three samples packed into an opaque colour value
            int color = (0xff << 24) | (r << 16) | (g << 8) | b;
            intBkgd.setValue(color);

            chunk = intBkgd;
            break;
        default:
            throw new TypeException("Corrupt chunk.");
        }

        return chunk;
    }
}
