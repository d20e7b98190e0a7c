/*
 * Reads pair values from the font data into a CachedGlyphMetrics when the table is written. Each
 * format 0 subtable adds entries made of two unsigned 16-bit keys and a signed 16-bit value
 * through addHint, and subtables of other formats are skipped by their length.
 */
package app.forms.fonts.core;

public class PairPosSubtable extends FontTable {
    private CachedGlyphMetrics pairSetTable;

    PairPosSubtable(ParserFrame handle, long length_1, long length_2, long offset) {
        super(handle, length_1, length_2, offset);
    }

    @Override
    final void prepare(FontDataInput fd) {
        super.prepare(fd);
    }

    @Override
    final void writeTable(FontDataInput fd) {
        super.writeTable(fd);
        this.pairSetTable = new CachedGlyphMetrics(this.getContext());
        // The offset is taken as an unsigned 32-bit value before seeking.
        fd.seek(this.getOffset() & 0xFFFFFFFFL);
        fd.readUnsignedShort();
        final int unsignedShort = fd.readUnsignedShort();
        for (int i = 0; i < (unsignedShort & 0xFFFF); ++i) {
            fd.readUnsignedShort();
            final int subtableLength = fd.readUnsignedShort() & 0xFFFF;
            // The format is the high byte of the third header field.
            final int n3 = (fd.readUnsignedShort() & 0xFFFF) >> 8 & 0xFF;
            if (n3 == 0) {
                final int unsignedShort2 = fd.readUnsignedShort();
                fd.readUnsignedShort();
                fd.readUnsignedShort();
                fd.readUnsignedShort();
                for (int j = 0; j < (unsignedShort2 & 0xFFFF); ++j) {
                    final int unsignedShort3 = fd.readUnsignedShort();
                    final int unsignedShort4 = fd.readUnsignedShort();
                    final short fWord = fd.readFWord();
                    this.pairSetTable.addHint(new NumberValue(unsignedShort3 & 0xFFFF), new NumberValue(unsignedShort4 & 0xFFFF), fWord);
                }
            } else {
                // Six bytes of the subtable header are already read, so a length of 20 makes the
                // loop skip 7 more 16-bit values.
                for (int k = 0; k < (subtableLength - 6) / 2; ++k) {
                    fd.readUnsignedShort();
                }
            }
        }
    }
}
