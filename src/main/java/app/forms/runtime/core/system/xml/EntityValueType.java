/*
 * Parses xs:base64Binary text into raw bytes through the MIME Base64 decoder.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:base64Binary of SimpleType.findBuiltIn (type code 27).
 */
final class EntityValueType extends StringType {

    EntityValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getVariety() {
        return 27;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        String n = normalize(s);
        // The MIME decoder skips line breaks and other non-alphabet characters; bad padding throws
        // IllegalArgumentException.
        return java.util.Base64.getMimeDecoder().decode(n);
    }
}
