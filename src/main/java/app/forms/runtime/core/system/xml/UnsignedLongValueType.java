/*
 * Describes a built-in simple type with variety 48; parse normalizes the text, converts it with
 * XmlDatatypeConverter.parseDecimal and returns the decimal value that call produces.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:unsignedLong of SimpleType.findBuiltIn (type code 48).
 */
final class UnsignedLongValueType extends StringType {

    UnsignedLongValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 48;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDecimal(normalize(s));
    }
}
