/*
 * Parses xs:double text: the normalized string is converted by
 * XmlDatatypeConverter.parseDoubleValue and boxed as a Double.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:double of SimpleType.findBuiltIn (type code 16).
 */
final class IdrefValueType extends StringType {

    IdrefValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 16;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        // Any format error comes from parseDoubleValue; nothing is caught here.
        return Double.valueOf(XmlDatatypeConverter.parseDoubleValue(n));
    }
}
