/*
 * The xs:float datatype: a value is normalized under whitespace mode 2, parsed by
 * XmlDatatypes.parseFloat and wrapped; compareRank unwraps both sides and orders them as floats.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:float: a 32-bit floating point number (INF, -INF and NaN included).
 */
final class FloatDatatype extends DefaultTypeInfo {
    FloatDatatype() {
        whitespaceMode = 2;
    }

    @Override
    int typeTag() {
        return DefaultTypeInfo.midBits;
    }

    @Override
    public int getTokenizedType() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 15;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return new Wrapper<>(XmlDatatypes.parseFloat(normalize(value)));
    }

    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        // Gives the same wrapped Producer as createValue, not a bare Float.
        return createValue(value, transform, namespaces);
    }

    /** -1, 0 or 1 for two floats, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        // A non-Float on either side, null included, gives 2, which is none of the ordering
        // results.
        if (!(left instanceof Float) || !(right instanceof Float)) {
            return 2;
        }
        float a = (Float) left;
        float b = (Float) right;
        // For 1.5f and 2.0f this gives -1; NaN against any value, NaN itself included, gives 1,
        // since both == and < are false.
        return a == b ? 0 : (a < b ? -1 : 1);
    }
}
