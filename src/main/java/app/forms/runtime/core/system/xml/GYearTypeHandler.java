/*
 * Parses gYear text: after normalize, XmlDatatypeConverter.parseWithFormats gets three patterns, a
 * bare yyyy year or that same year followed by a zzz or Z zone suffix.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:gYear of SimpleType.findBuiltIn (type code 22).
 */
final class GYearTypeHandler extends StringType {

    GYearTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 22;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseWithFormats(normalize(s), new String[] { "yyyy", "yyyyzzz", "yyyyZ" });
    }
}
