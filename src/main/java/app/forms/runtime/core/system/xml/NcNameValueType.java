/*
 * Parses xs:float text by first normalizing it with the inherited normalize, then converting the
 * result with XmlDatatypeConverter.parseFloat and boxing it as a Float; getKind gives 0, as
 * xs:normalizedString does.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:float of SimpleType.findBuiltIn (type code 15).
 */
final class NcNameValueType extends StringType {

    NcNameValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 15;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        return Float.valueOf(XmlDatatypeConverter.parseFloat(n));
    }
}
