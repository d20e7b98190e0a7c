/*
 * Parses gMonthDay text: after normalize, XmlDatatypeConverter.parseWithFormats gets three
 * patterns, a bare --MM-dd month and day and that same form followed by a zzz or Z zone suffix.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:gMonthDay of SimpleType.findBuiltIn (type code 23).
 */
final class GMonthDayTypeHandler extends StringType {

    GMonthDayTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 23;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseWithFormats(normalize(s), new String[] { "--MM-dd", "--MM-ddzzz", "--MM-ddZ" });
    }
}
