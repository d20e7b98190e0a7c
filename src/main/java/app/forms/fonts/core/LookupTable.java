/*
 * Seeks to the inherited offset, skips one 16-bit field and replaces the entries list with the
 * offsets TableBase.readOffsets reads from there.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;

public class LookupTable extends NamedSubtable {
    private ResizableList<Integer> entries = new ResizableList<>();

    LookupTable(long length, String subtableDescription) {
        super(length, subtableDescription);
    }

    @Override
    void readTable(FontDataInput in, Class<? extends Object> resultType) {
        in.seek(Conversions.toLong(this.offset, 10));
        in.readUnsignedShort();
        this.entries = TableBase.readOffsets(in);
    }
}
