/*
 * Describes a built-in simple type with variety 37; parse normalizes the text and requires it to
 * be an NCName through XmlDatatypeConverter.requireNCName, returning that checked value.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:ID of SimpleType.findBuiltIn (type code 37).
 */
final class TimeValueType extends StringType {

    TimeValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public int getVariety() {
        return 37;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.requireNCName(normalize(s));
    }
}
