package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:unsignedLong: a 64-bit unsigned integer, kept in a long and compared unsigned.
 */
class UnsignedLongDatatype extends TypeConstructor {
    @Override
    public int getTypeCode() {
        return 48;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return new Wrapper<>(XmlDatatypes.parseUnsignedLong(normalize(value)));
    }

    /** -1, 0 or 1 for two values read as unsigned, 2 when either value is not a Long. */
    @Override
    int compareRank(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        if (!(left instanceof Long) || !(right instanceof Long)) {
            return 2;
        }
        // compareUnsigned orders the stored bits as unsigned, so -1L (18446744073709551615) ranks
        // above 1L; a signed compare would invert them.
        int c = Long.compareUnsigned((Long) left, (Long) right);
        // Normalised, since compareUnsigned may return any int of the right sign.
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
