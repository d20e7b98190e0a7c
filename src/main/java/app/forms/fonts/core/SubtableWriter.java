/*
 * Reads a small subtable header and loads its Coverage table. After moving past the leading two
 * bytes, it reads the coverage offset and skips one more unsigned short. It then loads the
 * Coverage relative to this subtable's offset.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

class SubtableWriter extends LimitedStream
{
    SubtableWriter(final long offset, final int length) {
        super(offset, length);
    }
    
    @Override
    void readTable(final FontDataInput input, final Class<? extends Object> fd) {
        // move past the two bytes at the start of the subtable
        if (input.length() != Coercions.toUnsignedLong(Coercions.toUnsignedLong(this.offset, 10) + 2L, 10)) {
            input.seek(Coercions.toLong(Coercions.toUnsignedLong(this.offset, 10) + 2L, 10));
        }
        // The first field after the skipped bytes is the Coverage offset, relative to this
        // subtable's start.
        final int coverageOffset = Coercions.toIntSafe(input.readUnsignedShort(), 8);
        input.readUnsignedShort();
        TableBase.loadTable(new Coverage(Coercions.toLong(this.offset, 10), coverageOffset), input, Coverage.class);
    }
}
