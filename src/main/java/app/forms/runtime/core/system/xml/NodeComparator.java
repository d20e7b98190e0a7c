/*
 * Defines a schema simple type of variety 25 whose values are text normalized and then parsed by
 * BlockCodec.parseExact with the pattern --MM--. Values are ordered by comparing BlockCodec ticks.
 * The constructor sets position to 2, and the allowed facets come from StringType.mask10.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.ValueHolder;

final class NodeComparator extends StringType {
    NodeComparator() {
        this.position = 2;
    }

    @Override
    public final int getVariety() {
        return 25;
    }

    @Override
    public final Object parse(String text, NamespaceResolver resolver, ValidationContext context) {
        // Parsing always goes through parseMonthDay; the namespace resolver and validation context
        // play no part in the result.
        return this.parseMonthDay(text, resolver, context);
    }

    final ValueHolder parseMonthDay(String text, NamespaceResolver resolver, ValidationContext context) {
        text = this.normalize(text);
        return BlockCodec.parseExact(text, "--MM--", null);
    }

    @Override
    final int comparisonResult(Object first, Object second) {
        // Returns -1, 0 or 1 from the sign of the tick comparison, so a result of 42 becomes 1. It
        // returns 2 when either value is not a BlockCodec, including a null argument.
        if (first instanceof BlockCodec && second instanceof BlockCodec) {
            int result = BlockCodec.compareTicks(((BlockCodec) first).copy(), ((BlockCodec) second).copy());
            if (result < 0) {
                return -1;
            } else {
                if (result > 0) {
                    return 1;
                }

                return 0;
            }
        } else {
            return 2;
        }
    }

    @Override
    final int getAllowedFacets() {
        return StringType.mask10;
    }
}
