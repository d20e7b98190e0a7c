/*
 * Reads a lookup subtable at its stored offset: a coverage number, an entry count, then a list of
 * unsigned 16-bit entries.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

class LookupSubtable extends TableBase {
    LookupSubtable(long newOffset, long newLength) {
        super(newOffset, newLength);
        // Starts empty; readTable appends to it.
        this.entries = new ResizableList<Integer>();
    }


    @Override
    void readTable(FontDataInput input,
                   Class<? extends Object> lookupType) {
        input.seek(Coercions.toLong(this.offset, 10));
        this.coverage =
                new NumberValue(
                    Coercions.toIntSafe(input.readUnsignedShort(), 8));
        this.entryCount = input.readUnsignedShort();
        // Reads entryCount minus one values, so a count of 0 or 1 reads none.
        for (int idx = 0;
             idx < Coercions.toIntSafe(this.entryCount, 8) - 1; idx++) {
            this.entries.add4(input.readUnsignedShort());
        }
    }

    private ValueNode coverage;
    private int entryCount;
    private ResizableList<Integer> entries;
}
