/*
 * Parses gYearMonth text: after normalize, XmlDatatypeConverter.parseWithFormats gets three
 * patterns, yyyy-MM bare or followed by a zzz or Z zone suffix, and its result is returned.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:gYearMonth of SimpleType.findBuiltIn (type code 21).
 */
final class GYearMonthTypeHandler extends StringType {

    GYearMonthTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 21;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseWithFormats(normalize(s), new String[] { "yyyy-MM", "yyyy-MMzzz", "yyyy-MMZ" });
    }
}
