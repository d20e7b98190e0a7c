/*
 * Parses xs:short text by first normalizing it with the inherited normalize, then converting the
 * result with XmlDatatypeConverter.parseShort and boxing it as a Short; getKind gives 0, as
 * xs:normalizedString does.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:short of SimpleType.findBuiltIn (type code 45).
 */
final class QNameValueType extends StringType {

    QNameValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 45;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        return Short.valueOf(XmlDatatypeConverter.parseShort(n));
    }
}
