/*
 * Maps xs:dateTime text to a value: the constructor sets position to 2, and parse normalizes the
 * input before handing it to XmlDatatypeConverter.parseDateTime, whose result it returns
 * unchanged.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:dateTime of SimpleType.findBuiltIn (type code 18).
 */
final class DateTimeTypeHandler extends StringType {

    DateTimeTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 18;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDateTime(normalize(s));
    }
}
