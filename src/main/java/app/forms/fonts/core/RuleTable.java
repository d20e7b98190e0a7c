/*
 * Base for rule tables loaded at an offset relative to their parent table's start, with a check on
 * rule sequence indices.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

import java.util.Iterator;

public abstract class RuleTable extends TableBase {
    static void validateRuleIndices(ResizableList<RangePair> pairs,
                                    int maxIndex) {
        Iterator<RangePair> iterator = pairs.iterator();
        while (iterator.hasNext()) {
            // Each first value must be below maxIndex; with maxIndex 3, indices 0 to 2 pass and 3
            // throws.
            if (Coercions.toInt(iterator.next().getFirst(), 8) > maxIndex - 1) {
                throw new TableFormatException(
                    StringUtils2.concat("Incorrect sequence index in rule " +
                                        "table", " exceeds input glyph count"));
            }
        }
    }


    final void loadTable(long tableStartOffset, long offset,
                         FontDataInput input) {
        // A zero relative offset is rejected before anything is read.
        if (offset == 0L) {
            throw new TableFormatException("Trying to load table with zero " +
                                           "offset");
        }
        // Absolute position: start 100 plus offset 20 gives 120.
        this.offset =
                Coercions.toUnsignedLong(tableStartOffset + offset, 11);
        this.readTable(input, null);
    }

    RuleTable() {
        super(0L);
    }
}
