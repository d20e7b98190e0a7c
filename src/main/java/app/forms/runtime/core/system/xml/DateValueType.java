/*
 * Handles IDREF text: parse normalizes it and checks it with XmlDatatypeConverter.requireNCName,
 * the same check the NCName type uses, so any NCName passes; getKind reports 2.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:IDREF of SimpleType.findBuiltIn (type code 38).
 */
final class DateValueType extends StringType {

    DateValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public int getVariety() {
        return 38;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.requireNCName(normalize(s));
    }
}
