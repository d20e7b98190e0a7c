/*
 * Reads xs:unsignedByte values: parse normalises the text, reads it with parseShort and boxes it
 * as a Short, which holds the type's full range of 0 to 255, beyond what a byte could hold.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:unsignedByte of SimpleType.findBuiltIn (type code 51).
 */
final class UnsignedByteValueType extends StringType {

    UnsignedByteValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 51;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        return Short.valueOf(XmlDatatypeConverter.parseShort(n));
    }
}
