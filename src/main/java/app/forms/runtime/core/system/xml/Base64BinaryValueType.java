/*
 * Normalizes the text and parses it as a 64-bit integer, returned as a boxed Long.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:long of SimpleType.findBuiltIn (type code 43).
 */
final class Base64BinaryValueType extends StringType {

    Base64BinaryValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 43;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        // A failure of XmlDatatypeConverter.parseLong is not caught here, so it reaches the
        // caller.
        return Long.valueOf(XmlDatatypeConverter.parseLong(n));
    }
}
