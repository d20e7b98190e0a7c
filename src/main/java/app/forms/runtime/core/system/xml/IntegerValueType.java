/*
 * Describes a built-in simple type with variety 33 whose parse only normalizes the text and
 * returns that string, with no further checking of its form.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:language of SimpleType.findBuiltIn (type code 33).
 */
final class IntegerValueType extends StringType {

    IntegerValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 33;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return normalize(s);
    }
}
