package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Base of the OpenType layout tables (coverage, class definition, lookup and feature tables):
 * a table sits at an offset in the font data, optionally with a known length, and reads itself
 * from there.
 */
public abstract class TableBase {
    /** Where the table starts in the font data. */
    protected long offset;
    /** The table's length in bytes, or 0 when it is not known. */
    protected long length;

    protected TableBase(long offset) {
        this(offset, 0L);
    }

    protected TableBase(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }

    /** Reads the table from input; key tells the caller's table kind. */
    abstract void readTable(FontDataInput input, Class<? extends Object> key);

    /** Reads table from input and returns it, so a table can be built and read in one call. */
    static <T extends TableBase> T loadTable(T table, FontDataInput input, Class<? extends Object> key) {
        table.readTable(input, key);
        return table;
    }

    /**
     * Reads a list stored as a 16-bit count followed by that many 16-bit unsigned values
     * (offsets, glyph ids or indices), from the current position.
     */
    static ResizableList<Integer> readOffsets(FontDataInput input) {
        int count = input.readUnsignedShortValue();
        ResizableList<Integer> values = new ResizableList<Integer>();
        for (int i = 0; i < count; i++) {
            values.add4(Integer.valueOf(input.readUnsignedShortValue()));
        }
        return values;
    }
}
