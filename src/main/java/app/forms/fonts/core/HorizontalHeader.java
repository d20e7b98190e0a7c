/*
 * Parses and edits an 'hhea' table held as raw bytes. The constructor requires version 0x00010000
 * (65536). It reads the fields in order and requires the table to be exactly 36 bytes long.
 * Ascender and descender are cached on read. Each setter patches the byte buffer through the
 * TableBuilder write methods at the field's byte offset. Only setAscender and setDescender also
 * refresh the cached value that their getters return.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class HorizontalHeader extends TableBuilder
{
    private int version;
    private short ascender;
    private short descender;
    public int advanceWidthMax;

    public HorizontalHeader(final byte[] bytes) {
        super("hhea", bytes);
        final ByteReader byteReader = new ByteReader(bytes);
        // The version is read as one 4-byte integer; 1.0 is stored as 0x00010000, which is why
        // 65536 is the only value accepted.
        this.version = byteReader.readInt();
        if (this.version != 65536) {
            throw new InvalidOperationException(StringUtils2.format("Version of 'hhea' table is incorrect: {0}, expected {1} for v1.0", this.version, 65536));
        }
        this.ascender = byteReader.readShort();
        this.descender = byteReader.readShort();
        // Skips the short at byte 8, then the unsigned short at 10 and the shorts at 12 through
        // 22.
        byteReader.readShort();
        byteReader.readUShort();
        byteReader.readShort();
        byteReader.readShort();
        byteReader.readShort();
        byteReader.readShort();
        byteReader.readShort();
        byteReader.readShort();
        // skip five further short fields
        for (int i = 0; i <= 4; ++i) {
            byteReader.readShort();
        }
        // Holds the unsigned short at byte 34, the last field, not the one at offset 10.
        this.advanceWidthMax = byteReader.readUShort();
        // The reader should now be at byte 36, so a shorter table fails in the reads above and a
        // longer one fails here.
        if (bytes.length != byteReader.getPosition()) {
            throw new InvalidOperationException("Incorrect length of 'hhea' table");
        }
    }
    
    public final void setXMaxExtent(final short shortValue) {
        // Byte 16 is reached by the reads above but never kept in a field, so only the buffer
        // changes.
        this.writeShort(16, shortValue);
    }
    
    public final short getAscender() {
        return this.ascender;
    }
    
    public final void setDescender(final short descender) {
        // Offsets follow the read order: ascender at 4 and descender at 6, just after the 4-byte
        // version.
        this.writeShort(6, descender);
        this.descender = descender;
    }
    
    public final void setAscender(final short ascender) {
        this.writeShort(4, ascender);
        this.ascender = ascender;
    }
    
    public final void setMinLeftSideBearing(final short shortValue) {
        this.writeShort(12, shortValue);
    }
    
    public final void setAdvanceWidthMax(final int intValue) {
        this.writeInt(10, intValue);
    }
    
    public final short getDescender() {
        return this.descender;
    }
    
    public final void setMinRightSideBearing(final short shortValue) {
        this.writeShort(14, shortValue);
    }
}
