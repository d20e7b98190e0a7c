/*
 * Describes a built-in simple type with variety 26 whose parse normalizes the text and decodes it
 * as hex binary through XmlDatatypeConverter.decodeHexBinary, returning whatever that yields.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:hexBinary of SimpleType.findBuiltIn (type code 26).
 */
final class HexBinaryTypeHandler extends StringType {

    HexBinaryTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 26;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.decodeHexBinary(normalize(s));
    }
}
