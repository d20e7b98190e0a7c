package lib.shared.core.runtime.port.system.xml;

/**
 * Character tests of XML 1.0 (fifth edition): name start and name characters, Name, NCName
 * (a Name without ':'), Nmtoken, and the four whitespace characters (space, tab, CR, LF).
 */
public final class XmlChars {
    /** The XML whitespace characters, for trimming a lexical value. */
    public static final char[] EncoderConfig = new char[] { ' ', '\t', '\r', '\n' };

    private XmlChars() {
    }

    /** The character of a predefined entity (amp, lt, gt, quot, apos), or -1 for any other name. */
    public static int getPredefinedEntity(String name) {
        // A null name throws NullPointerException from the switch. The result is the char code,
        // e.g. 38 for "amp", and -1 can never be a char.
        switch (name) {
            case "amp":
                return '&';
            case "lt":
                return '<';
            case "gt":
                return '>';
            case "quot":
                return '"';
            case "apos":
                return '\'';
            default:
                return -1;
        }
    }

    public static boolean isWhitespace(char c) {
        // Only these four; a form feed, which Character.isWhitespace accepts, is not XML
        // whitespace.
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    /** True when every character is XML whitespace; an empty or null string is not whitespace. */
    public static boolean isWhitespace(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNameStartChar(char c) {
        return c == ':' || c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || (c >= '\u00C0' && c <= '\u00D6') || (c >= '\u00D8' && c <= '\u00F6')
                || (c >= '\u00F8' && c <= '\u02FF') || (c >= '\u0370' && c <= '\u037D')
                || (c >= '\u037F' && c <= '\u1FFF') || (c >= '\u200C' && c <= '\u200D')
                || (c >= '\u2070' && c <= '\u218F') || (c >= '\u2C00' && c <= '\u2FEF')
                || (c >= '\u3001' && c <= '\uD7FF') || (c >= '\uF900' && c <= '\uFDCF')
                || (c >= '\uFDF0' && c <= '\uFFFD')
                // surrogates: the pair stands for a character of #x10000-#xEFFFF
                || (c >= '\uD800' && c <= '\uDFFF');
    }

    public static boolean isNameChar(char c) {
        // Digits, '-', '.', the middle dot and combining marks may follow a start character but
        // not begin a name.
        return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == '\u00B7'
                || (c >= '\u0300' && c <= '\u036F') || (c >= '\u203F' && c <= '\u2040');
    }

    public static boolean isName(String s) {
        if (s == null || s.length() == 0 || !isNameStartChar(s.charAt(0))) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            if (!isNameChar(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNCName(String s) {
        // "p:a" is a Name but not an NCName.
        return isName(s) && s.indexOf(':') < 0;
    }

    public static boolean isNmToken(String s) {
        // Any run of name characters: "123" and "-x" are Nmtokens but not Names; empty or null is
        // not one.
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isNameChar(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
