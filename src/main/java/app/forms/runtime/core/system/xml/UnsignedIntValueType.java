/*
 * Reads xs:unsignedInt values: parse normalises the text, reads it with parseLong and boxes a
 * Long, since the type's upper bound of 4294967295 lies beyond the range of int.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:unsignedInt of SimpleType.findBuiltIn (type code 49).
 */
final class UnsignedIntValueType extends StringType {

    UnsignedIntValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 49;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        return Long.valueOf(XmlDatatypeConverter.parseLong(n));
    }
}
