package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:byte: an 8-bit signed integer (XmlDatatypes.parseUnsignedByte reads -128 to 127).
 */
final class ByteDatatype extends ShortDatatype {
    @Override
    public int getTypeCode() {
        return 46;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        // The text is whitespace-normalized before parsing.
        return new Wrapper<>(XmlDatatypes.parseUnsignedByte(normalize(value)));
    }

    /** -1, 0 or 1 for two values of this type, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        // Only Byte values compare; any other type, other integer wrappers too, gives 2.
        if (!(left instanceof Byte) || !(right instanceof Byte)) {
            return 2;
        }
        int c = ((Byte) left).compareTo((Byte) right);
        // Byte.compareTo returns the difference (5 against -3 gives 8), so it is clamped to -1, 0
        // or 1.
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
