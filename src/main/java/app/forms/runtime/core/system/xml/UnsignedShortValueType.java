/*
 * Reads xs:unsignedShort values: parse normalises the text, reads it with parseInt and boxes an
 * Integer, since the type's upper bound of 65535 lies beyond the range of short.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:unsignedShort of SimpleType.findBuiltIn (type code 50).
 */
final class UnsignedShortValueType extends StringType {

    UnsignedShortValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 50;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        return Integer.valueOf(XmlDatatypeConverter.parseInt(n));
    }
}
