/*
 * Parses xs:date text: normalize runs first, then XmlDatatypeConverter.parseWithFormats receives
 * three accepted patterns, a bare yyyy-MM-dd date and that same form followed by a zzz or Z zone
 * suffix.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:date of SimpleType.findBuiltIn (type code 20).
 */
final class DateTypeHandler extends StringType {

    DateTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 20;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseWithFormats(normalize(s), new String[] { "yyyy-MM-dd", "yyyy-MM-ddzzz", "yyyy-MM-ddZ" });
    }
}
