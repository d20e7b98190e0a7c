/*
 * Datatype that reads text as a double: normalize applies whitespace mode 2,
 * XmlDatatypes.parseDouble converts the result, and the number comes back inside a Wrapper.
 * compareRank then orders two such values.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.Producer;
import app.forms.core.util.base.Wrapper;

final class CompareFunction extends DefaultTypeInfo {
    CompareFunction() {
        this.whitespaceMode = 2;
    }

    @Override
    final int typeTag() {
        return DefaultTypeInfo.midBits;
    }

    @Override
    public final int getTypeCode() {
        return 16;
    }

    final Producer createValue(String value, TextTransform transform, NamespaceSupport context) {
        return new Wrapper<>(XmlDatatypes.parseDouble(normalize(value)));
    }

    /**
     * Both sides are unwrapped first, so wrapped and bare Doubles compare alike. If equalsNullSafe
     * finds them equal the result is 0, a smaller left gives -1, and anything else gives 1; for
     * example 1.5 against 2.0 gives -1. If either side is not a Double, the result is 2 instead of
     * an order.
     */
    @Override
    final int compareRank(Object left, Object right) {
        left = DefaultTypeInfo.unwrap(left);
        right = DefaultTypeInfo.unwrap(right);
        if ((left instanceof Double) && (right instanceof Double)) {
            Double leftValue = (Double) left;
            Double rightValue = (Double) right;
            if (ByteStream.equalsNullSafe(leftValue, rightValue)) {
                return 0;
            }
            if (leftValue < rightValue) {
                return -1;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public final Object parseValue(String value, TextTransform transform, NamespaceSupport context) {
        return createValue(value, transform, context);
    }
}
