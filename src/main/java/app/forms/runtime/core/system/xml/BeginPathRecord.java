/*
 * Reports the fixed kind 0 and variety 53 for one built-in schema type, and reads its normalized
 * text as a duration through XmlDatatypeConverter.parseDuration.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:yearMonthDuration of SimpleType.findBuiltIn (type code 53).
 */
final class BeginPathRecord extends StringType {

    BeginPathRecord() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 53;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseDuration(normalize(s));
    }
}
