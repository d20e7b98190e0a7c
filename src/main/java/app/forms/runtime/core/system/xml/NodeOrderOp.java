/*
 * Implements a simple type of variety 24. Normalized text is parsed by BlockCodec.parseExact using
 * the pattern "---dd". Two BlockCodec values are ordered by their tick counts, and any other pair
 * yields 2, marking them as not comparable.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.ValueHolder;

final class NodeOrderOp extends StringType {
    NodeOrderOp() {
        this.position = 2;
    }

    @Override
    public final int getVariety() {
        return 24;
    }

    @Override
    public final Object parse(String instance, NamespaceResolver nsres, ValidationContext ctx) {
        return this.createNodeExpression(instance, nsres, ctx);
    }

    final ValueHolder createNodeExpression(String instance, NamespaceResolver nsres, ValidationContext ctx) {
        return BlockCodec.parseExact(this.normalize(instance), "---dd", null);
    }

    @Override
    final int comparisonResult(Object x, Object y) {
        if (!(x instanceof BlockCodec) || !(y instanceof BlockCodec)) {
            return 2;
        } else {
            BlockCodec x_ = (BlockCodec)x;
            BlockCodec y_ = (BlockCodec)y;
            // Long.compare avoids overflow from subtracting the tick values. The result is then
            // reduced to exactly -1, 0 or 1.
            int c = Long.compare(x_.getTicks(), y_.getTicks());
            if (c < 0) {
                return -1;
            } else {
                return c > 0 ? 1 : 0;
            }
        }
    }

    @Override
    final int getAllowedFacets() {
        return mask10;
    }
}
