package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;

/**
 * Base of the decimal-valued XSD datatypes (xs:nonPositiveInteger, xs:negativeInteger): the text
 * is collapsed and parsed as a decimal.
 */
abstract class FacetBase extends StringType {
    FacetBase() {
        this.position = 2;
    }

    /** The XML type code of the datatype. */
    public abstract int getTypeCode();

    abstract ValueHolder createFromString(String s, NamespaceResolver nameTable, ValidationContext context);

    @Override
    public int getVariety() {
        return getTypeCode();
    }

    @Override
    public int getKind() {
        return 0;
    }

    /** Decimals compare by value; 2 when either side is not a number. */
    @Override
    int comparisonResult(Object a, Object b) {
        a = unwrapValue(a);
        b = unwrapValue(b);
        if (!(a instanceof Number) || !(b instanceof Number))
            return 2;
        // Both sides go through their text into BigDecimal, so mixed Number types compare exactly:
        // Integer 10 against 9.5 gives 1, Integer 2 against Double 2.0 gives 0.
        int c = new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString()));
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
