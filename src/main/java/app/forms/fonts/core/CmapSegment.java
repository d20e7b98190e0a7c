/*
 * Reads a list of subtable offsets at this table's offset, then loads one LookupSubtable per entry
 * in list order and keeps them.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

class CmapSegment extends TableBase  {
    private ResizableList<LookupSubtable> entries = new ResizableList<>();

    CmapSegment(long offset, long length) {
        super(offset, length);
    }

    @Override
    void readTable(FontDataInput reader, Class<? extends Object> section) {
        reader.seek(Coercions.toLong(this.offset, 10));
        ResizableList<Integer> offsets = readOffsets(reader);

        for(int index = 0; index < offsets.size(); ++index) {
            // Every subtable receives the same base offset together with its own listed offset; an
            // empty offset list leaves entries empty.
            LookupSubtable entry = new LookupSubtable(Coercions.toLong(this.offset, 10), Coercions.toLong(offsets.getElement(index), 8));
            this.entries.add4(loadTable(entry, reader, LookupSubtable.class));
        }

    }
}
