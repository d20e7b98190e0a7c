/*
 * Describes a built-in simple type with variety 39 whose parse normalizes the text and then
 * requires it to be an NCName through XmlDatatypeConverter.requireNCName.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:ENTITY of SimpleType.findBuiltIn (type code 39).
 */
final class GYearValueType extends StringType {

    GYearValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 4;
    }

    @Override
    public int getVariety() {
        return 39;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.requireNCName(normalize(s));
    }
}
