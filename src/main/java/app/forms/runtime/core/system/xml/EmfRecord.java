/*
 * Parses nonNegativeInteger text: the input is normalized and handed to
 * XmlDatatypeConverter.parseDecimal, the same converter the decimal type uses, and that
 * converter's result is returned as is.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:nonNegativeInteger of SimpleType.findBuiltIn (type code 47).
 */
final class EmfRecord extends StringType {

    EmfRecord() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 47;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDecimal(normalize(s));
    }
}
