/*
 * Reads a list of subtable offsets and loads each subtable as a KerningTable, caching them in read
 * order.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public class TableWriter extends TableBase {
    TableWriter(long offset) {
        super(offset);
    }

    @Override
    void readTable(FontDataInput input, Class<? extends Object> type) {
        int I;
        input.seek(Coercions.toLong(offset, 10));
        ResizableList<Integer> subTables = readOffsets(input);
        for (I = 0; I < subTables.size(); I++)
        {
            // Subtable offsets are relative to this table's start, so each one is added to offset
            // as an unsigned value before the KerningTable is loaded.
            KerningTable localTable = new KerningTable(Coercions.toLong(Coercions.toUnsignedLong(offset, 10) + Coercions.toUnsignedLong(subTables.getElement(I), 8), 10));
            cache.add4(loadTable(localTable, input, KerningTable.class));
        }

    }

    private ResizableList<KerningTable> cache = new ResizableList<KerningTable>();
}
