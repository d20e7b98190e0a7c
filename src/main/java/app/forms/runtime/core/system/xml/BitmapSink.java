/*
 * Reports the fixed kind 0 and variety 52 for one built-in schema type, and reads its normalized
 * text as a decimal through XmlDatatypeConverter.parseDecimal.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:positiveInteger of SimpleType.findBuiltIn (type code 52).
 */
final class BitmapSink extends StringType {

    BitmapSink() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 52;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDecimal(normalize(s));
    }
}
