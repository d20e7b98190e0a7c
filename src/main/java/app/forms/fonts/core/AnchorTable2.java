/*
 * Builds the list of anchor tables for one class-indexed anchor array. The constructor first
 * checks that the offset list has one entry per class, then loads each AnchorTable at its offset
 * plus the array's base offset.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;

public class AnchorTable2
{
    private ResizableList<AnchorTable> anchors;
    private int classCount;
    
    AnchorTable2(final long offset, final int classCount, final ResizableList<Integer> list, final FontDataInput fontDataInput) {
        this.anchors = new ResizableList<AnchorTable>();
        this.classCount = classCount;
        // The offset list must hold exactly classCount entries; any mismatch aborts construction
        // with a TableFormatException.
        if (classCount != list.size()) {
            throw new TableFormatException(StringUtils2.format(StringUtils2.concat("array of anchor offsets has incorrect length = {0} ", "when ClassCount for this array = {1}"), Coercions.unwrap(list.size()), Coercions.unwrap(classCount)));
        }
        Coercions.toUnsignedLong(offset, 11);
        for (int i = 0; i < classCount; ++i) {
            // Each entry is relative to the base offset, so entry i of 6 with base 100 yields an
            // AnchorTable at 106.
            this.anchors.add4(TableBase.loadTable(new AnchorTable(Coercions.toLong(list.get(i), 8) + offset), fontDataInput, AnchorTable.class));
        }
    }
}
