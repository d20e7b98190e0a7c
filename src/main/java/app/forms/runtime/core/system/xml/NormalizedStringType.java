package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:normalizedString of SimpleType.findBuiltIn (type code 31): tab, line
 * feed and carriage return become spaces, nothing else changes.
 */
final class NormalizedStringType extends StringType {

    NormalizedStringType() {
        this.position = 1;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 31;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        // The value is the normalized text itself, a String, with no further check or conversion.
        return normalize(s);
    }
}
