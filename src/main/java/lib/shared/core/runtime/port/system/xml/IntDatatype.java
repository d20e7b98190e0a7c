package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:int: a 32-bit signed integer.
 */
class IntDatatype extends LongDatatype {
    /**
     * A value is boxed as an Integer, so comparing it with an xs:long value, which is boxed as a
     * Long, gives 2 even when the numbers are equal.
     */
    @Override
    public int getTypeCode() {
        return 44;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return new Wrapper<>(XmlDatatypes.parseInt(normalize(value)));
    }

    /** -1, 0 or 1 for two values of this type, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        if (!(left instanceof Integer) || !(right instanceof Integer)) {
            return 2;
        }
        int c = ((Integer) left).compareTo((Integer) right);
        // compareTo may return any magnitude, so only its sign is kept.
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
