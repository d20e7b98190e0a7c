/*
 * Normalizes the text and parses it as an XSD boolean, returned as a boxed Boolean.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:boolean of SimpleType.findBuiltIn (type code 13).
 */
final class BooleanType extends StringType {

    BooleanType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 13;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        // A failure of parseBoolean is not caught here.
        return Boolean.valueOf(XmlDatatypeConverter.parseBoolean(n));
    }
}
