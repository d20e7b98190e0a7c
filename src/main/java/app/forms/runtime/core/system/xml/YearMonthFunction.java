/*
 * Year-and-month value type: input is normalized, then parsed with the exact pattern yyyy-MM, and
 * two parsed values are ordered by their ticks.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.ValueHolder;

final class YearMonthFunction extends StringType {

    YearMonthFunction() {
        this.position = 2;
    }

    @Override
    public final int getVariety() {
        return 21;
    }

    @Override
    public final Object parse(String document, NamespaceResolver functions, ValidationContext validator) {
        return yearMonthDate(document, functions, validator);
    }

    final ValueHolder yearMonthDate(String document, NamespaceResolver functions, ValidationContext validator) {
        return BlockCodec.parseExact(normalize(document), "yyyy-MM", null);
    }

    @Override
    final int comparisonResult(Object s1, Object s2) {
        // If either side is not a BlockCodec, 2 is returned rather than an ordering result.
        if (!(s1 instanceof BlockCodec) || !(s2 instanceof BlockCodec)) {
            return 2;
        }
        int compareTicks = BlockCodec.compareTicks(((BlockCodec) s1).copy(), ((BlockCodec) s2).copy());
        // Only the sign of compareTicks is kept; a result of 5 becomes 1, and 0 stays 0.
        if (compareTicks < 0) {
            return -1;
        }
        if (compareTicks > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    final int getAllowedFacets() {
        return StringType.mask10;
    }
}
