/*
 * Validates NCName text: parse normalizes the input and returns whatever
 * XmlDatatypeConverter.requireNCName yields, while getKind reports 11 and getVariety 36 to callers
 * that classify the type.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:NCName of SimpleType.findBuiltIn (type code 36).
 */
final class DateTimeValueType extends StringType {

    DateTimeValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 11;
    }

    @Override
    public int getVariety() {
        return 36;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.requireNCName(normalize(s));
    }
}
