package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:IDREFS of SimpleType.findBuiltIn (type code 38).
 */
final class GYearMonthValueType extends StringType {

    GYearMonthValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public int getVariety() {
        return 38;
    }

    /**
     * Unlike the single-value types, normalize is not called; splitWhitespace gets the raw text.
     */
    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        // A list type: the collapsed text split at its single spaces.
        return splitWhitespace(s);
    }
}
