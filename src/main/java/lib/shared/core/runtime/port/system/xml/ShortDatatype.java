package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:short: a 16-bit signed integer.
 */
class ShortDatatype extends IntDatatype {
    @Override
    public int getTypeCode() {
        return 45;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return new Wrapper<>(XmlDatatypes.parseShort(normalize(value)));
    }

    /** -1, 0 or 1 for two values of this type, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        // A null or any non-Short value on either side gives 2, not an exception.
        if (!(left instanceof Short) || !(right instanceof Short)) {
            return 2;
        }
        int c = ((Short) left).compareTo((Short) right);
        // Short.compareTo gives the difference (for example, 5 against -3 gives 8); this line
        // folds it to 1.
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
