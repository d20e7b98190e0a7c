/*
 * Handles NMTOKEN text: parse returns the normalized string itself, with no converter call, so the
 * value stays a String; getKind reports 6 and getVariety 34.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:NMTOKEN of SimpleType.findBuiltIn (type code 34).
 */
final class FloatValueType extends StringType {

    FloatValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public int getVariety() {
        return 34;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return normalize(s);
    }
}
