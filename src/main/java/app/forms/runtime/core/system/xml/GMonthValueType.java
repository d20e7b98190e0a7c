/*
 * Parses xs:decimal text: parse normalizes the input and returns the result of
 * XmlDatatypeConverter.parseDecimal; getKind reports 0 and getVariety 14 to callers that classify
 * the type.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:decimal of SimpleType.findBuiltIn (type code 14).
 */
final class GMonthValueType extends StringType {

    GMonthValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 14;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDecimal(normalize(s));
    }
}
