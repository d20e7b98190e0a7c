/*
 * Turns normalized text into a FixedDecimal through the lexical parser and uses the same object
 * for parseValue. compareRank unwraps both operands before comparing them.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FixedDecimal;
import app.forms.runtime.core.system.Producer;

/**
 * xs:decimal: collapsed text parsed as an invariant-culture decimal.
 */
class DecimalDatatype extends DefaultTypeInfo {
    DecimalDatatype() {
        whitespaceMode = 2;
    }

    @Override
    int typeTag() {
        return DefaultTypeInfo.highBits;
    }

    @Override
    public int getTokenizedType() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 14;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return XmlDatatypes.parseLexicalValue(normalize(value));
    }

    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return createValue(value, transform, namespaces);
    }

    /** -1, 0 or 1 for two decimals, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        // Unwrapping first lets values held in a wrapper compare as the decimals inside them.
        left = unwrap(left);
        right = unwrap(right);
        // 2 tells the caller the pair cannot be ordered by this type.
        if (!(left instanceof FixedDecimal) || !(right instanceof FixedDecimal)) {
            return 2;
        }
        // The result is reduced to its sign, so a compare result of -5 becomes -1.
        int c = FixedDecimal.compare((FixedDecimal) left, (FixedDecimal) right);
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
