/*
 * Parses gMonth text: after normalize, XmlDatatypeConverter.parseWithFormats gets six patterns,
 * the --MM-- form and the shorter --MM form, each either bare or followed by a zzz or Z zone
 * suffix.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:gMonth of SimpleType.findBuiltIn (type code 25).
 */
final class GMonthTypeHandler extends StringType {

    GMonthTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 25;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseWithFormats(normalize(s), new String[] { "--MM--", "--MM--zzz", "--MM--Z", "--MM", "--MMzzz", "--MMZ" });
    }
}
