/*
 * Describes a built-in simple type with variety 32 whose parse only normalizes the text and
 * returns the resulting string, adding no check of its own.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:token of SimpleType.findBuiltIn (type code 32).
 */
final class TokenValueType extends StringType {

    TokenValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 32;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return normalize(s);
    }
}
