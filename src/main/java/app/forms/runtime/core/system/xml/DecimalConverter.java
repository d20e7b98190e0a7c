/*
 * Parses the text, after normalize, into a duration through XmlDatatypeConverter, and reports kind
 * 0 and variety 54.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:dayTimeDuration of SimpleType.findBuiltIn (type code 54).
 */
final class DecimalConverter extends StringType {

    DecimalConverter() {
        // Sets the inherited position field to 2.
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 54;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDuration(normalize(s));
    }
}
