/*
 * A string-derived schema type whose values are normalized, parsed as decimals and compared
 * numerically.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.ValueHolder;

class OrderedValueType extends StringType {
    OrderedValueType() {
        this.position = 2;
    }

    @Override
    final int getAllowedFacets() {
        return StringType.mask12;
    }

    @Override
    public int getVariety() {
        return 14;
    }

    @Override
    public int getKind() {
        return 12;
    }

    @Override
    public Object parse(String s, NamespaceResolver resolver, ValidationContext context) {
        return toValueHolder(s, resolver, context);
    }

    /**
     * The resolver and context are not used; the result depends only on the normalized text.
     */
    ValueHolder toValueHolder(String s, NamespaceResolver resolver, ValidationContext context) {
        return XmlDatatypeConverter.parseDecimal(normalize(s));
    }

    // Returns 2 when the values cannot be compared
    @Override
    int comparisonResult(Object x, Object y) {
        // Only two Decimal values are compared, and the sign from compareValues is reduced to -1,
        // 0 or 1, so 2.5 against 10 gives -1.
        if (!(x instanceof Decimal) || !(y instanceof Decimal)) {
            return 2;
        }
        int res = Decimal.compareValues((Decimal) x, (Decimal) y);
        if (res < 0) {
            return -1;
        }
        return res > 0 ? 1 : 0;
    }
}
