package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:unsignedShort: 0 to 65535, kept in an Integer.
 */
class UnsignedShortDatatype extends UnsignedIntDatatype {
    @Override
    public int getTypeCode() {
        return 50;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        // parseHexInt reads an unsigned 16-bit number (0 to 65535) and throws past its range.
        return new Wrapper<>(XmlDatatypes.parseHexInt(normalize(value)));
    }

    /** -1, 0 or 1 for two Integer values, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        // Overridden because the inherited compareRank expects Long and would give 2 for every
        // Integer pair.
        left = unwrap(left);
        right = unwrap(right);
        if (!(left instanceof Integer) || !(right instanceof Integer)) {
            return 2;
        }
        // All values lie in 0 to 65535, so signed Integer order is the unsigned order.
        int c = ((Integer) left).compareTo((Integer) right);
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
