/*
 * Describes a built-in simple type with variety 40; parse normalizes the text and hands it to
 * XmlDatatypeConverter.parseDecimal, so the value comes back in that decimal form.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:integer of SimpleType.findBuiltIn (type code 40).
 */
final class HexBinaryValueType extends StringType {

    HexBinaryValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 40;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDecimal(normalize(s));
    }
}
