/*
 * Reads a subtable laid out as an unused 16-bit field, a format number, a count and then that many
 * unsigned 16-bit values, seeking first to the offset inherited from NamedSubtable.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;

public class FormatTable extends NamedSubtable {
    private int format;
    private ResizableList<Integer> values = new ResizableList<>();

    FormatTable(long length, String subtableDescription) {
        super(length, subtableDescription);
    }

    @Override
    void readTable(FontDataInput in, Class<? extends Object> stream) {
        in.seek(Coercions.toLong(this.offset, 10));
        in.readUnsignedShort();
        this.format = in.readUnsignedShort();
        int i = in.readUnsignedShort();
        // Capacity is reserved for the count before the loop fills the list.
        this.values.setCapacity(Coercions.toIntSafe(i, 8));
        int j = 0;
        while (j < Coercions.toInt(i, 8)) {
            this.values.add4(in.readUnsignedShort());
            ++j;
        }
    }
}
