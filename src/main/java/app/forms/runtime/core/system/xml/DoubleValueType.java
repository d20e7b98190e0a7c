package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:NMTOKENS of SimpleType.findBuiltIn (type code 34).
 */
final class DoubleValueType extends StringType {

    DoubleValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 7;
    }

    @Override
    public int getVariety() {
        return 34;
    }

    /**
     * Unlike the single-value types, parse does not call normalize here but gives the raw text to
     * splitWhitespace.
     */
    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        // A list type: the collapsed text split at its single spaces.
        return splitWhitespace(s);
    }
}
