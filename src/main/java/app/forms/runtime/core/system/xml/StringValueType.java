/*
 * Describes a built-in simple type with variety 12 whose parse returns the normalized text
 * unchanged; unlike most siblings it does not set position.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:string of SimpleType.findBuiltIn (type code 12).
 */
final class StringValueType extends StringType {

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 12;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return normalize(s);
    }
}
