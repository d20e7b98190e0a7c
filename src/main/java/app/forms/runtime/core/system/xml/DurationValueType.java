/*
 * Handles xs:Name text: parse normalizes the input and returns the result of
 * XmlDatatypeConverter.requireName; the constructor sets position to 2 like the other built-in
 * string types here.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:Name of SimpleType.findBuiltIn (type code 35).
 */
final class DurationValueType extends StringType {

    DurationValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 35;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.requireName(normalize(s));
    }
}
