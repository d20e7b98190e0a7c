/*
 * Reports the fixed kind 0 and variety 19 for one built-in schema type. It reads its normalized
 * text with XmlDatatypeConverter.parseWithFormats against time-of-day patterns, with or without up
 * to seven fraction digits and an offset written as zzz or a literal Z.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:time of SimpleType.findBuiltIn (type code 19).
 */
final class BoundsTracker extends StringType {

    BoundsTracker() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 19;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return XmlDatatypeConverter.parseWithFormats(normalize(s), new String[] { "HH:mm:ss", "HH:mm:ss.FFFFFFF", "HH:mm:sszzz", "HH:mm:ss.FFFFFFFzzz", "HH:mm:ssZ", "HH:mm:ss.FFFFFFFZ" });
    }
}
