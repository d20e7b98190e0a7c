/*
 * Reads a directory of named subtables that starts at this table's offset: a 16-bit count, then
 * for each entry a tag read with readTag(4) and a 16-bit id. A second pass builds a LookupTable
 * for each entry at the table offset plus that entry's id, loads it through TableBase.loadTable,
 * and appends it to entries in directory order.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class NameTable extends TableBase {
    NameTable(long j) {
        super(j);
    }

    @Override
    void readTable(FontDataInput fontDataInput, Class<? extends Object> cls) {
        // Seeking first makes the read independent of where earlier reads left the stream.
        fontDataInput.seek(Coercions.toLong(this.offset, 10));
        int count = fontDataInput.readUnsignedShort();
        ResizableList resizableList = new ResizableList(Coercions.toIntSafe(Integer.valueOf(count), 8));
        for (int i = 0; i < Coercions.toInt(count, 8); i++) {
            NameEntry entry = new NameEntry((byte)0);
            entry.text = fontDataInput.readTag(4);
            entry.id = fontDataInput.readUnsignedShort();
            resizableList.add4(entry);
        }
        // Room is reserved up front for count loaded tables, matching the number of directory
        // entries.
        this.entries.setCapacity(Coercions.toIntSafe(count, 8));
        for (int i = 0; i < Coercions.toInt(count, 8); i++) {
            this.entries.add4(TableBase.loadTable(new LookupTable(Coercions.toLong(Coercions.toUnsignedLong(this.offset, 10) + Coercions.toUnsignedLong(((NameEntry) resizableList.getElement(i)).id, 8), 10), ((NameEntry) resizableList.getElement(i)).text), fontDataInput, LookupTable.class));
        }
    }

    private ResizableList<LookupTable> entries = new ResizableList<>();

    static final class NameEntry {
        private NameEntry() {
            this.text = StringUtils2.EMPTY;
            this.id = 0;
        }

        NameEntry(byte b) {
            this();
        }

        public String text;
        public int id;
    }
}
