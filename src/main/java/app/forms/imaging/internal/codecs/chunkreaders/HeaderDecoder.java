/*
 * Parses a fixed 13-byte header block into a PlayerData: two unsigned four-byte dimensions
 * followed by five single-byte fields.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.PlayerData;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.core.lib.engine.exceptions.PdfFormatException;

final class HeaderDecoder extends BlockDecoder {
    @Override
    public final int typeId() {
        return 0x49484452;
    }

    @Override
    protected final BasePacket readBody(StreamDataIO reader) {
        PlayerData block = new PlayerData();

        // 13 bytes is two four-byte ints plus five single bytes; any other length throws before
        // anything is read.
        if (blockLength != 13) throw new PdfFormatException("Corrupted image header.");

        // IHDR
        long width = reader.readInt() & 0xFFFFFFFFL;
        // Masking with 0xFFFFFFFFL reads the int as unsigned, so an int of -1 becomes 4294967295
        // rather than a negative size.
        long height = reader.readInt() & 0xFFFFFFFFL;

        block.setExp(width);
        block.setGold(height);
        block.setKind((byte) reader.readByte());
        block.setHealth(reader.readByte());
        block.setTeam((byte) reader.readByte());
        block.setClassId((byte) reader.readByte());
        block.setStatus((byte) reader.readByte());

        return block;
    }
}
