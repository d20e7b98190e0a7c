package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:long: a 64-bit signed integer.
 */
class LongDatatype extends IntegerDatatype {
    @Override
    public int getTypeCode() {
        return 43;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        // Replaces the decimal parse of IntegerDatatype, so the values are boxed Longs, not
        // FixedDecimal values.
        return new Wrapper<>(XmlDatatypes.parseLongValue(normalize(value)));
    }

    /** -1, 0 or 1 for two values of this type, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        // Both values must be Longs; an Integer or a FixedDecimal on either side gives 2.
        if (!(left instanceof Long) || !(right instanceof Long)) {
            return 2;
        }
        int c = ((Long) left).compareTo((Long) right);
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
