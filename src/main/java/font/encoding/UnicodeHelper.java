package font.encoding;

import java.text.Normalizer;

/**
 * Prepares the Unicode text a font's ToUnicode map gives for a code: with compatibility set (or
 * for display), ligatures and presentation forms are spelled out (NFKC), so "\uFB01" reads "fi".
 */
public final class UnicodeHelper {
    private UnicodeHelper() {
    }

    public static String normalize(String text, boolean compatibility) {
        // Null passes through; without compatibility the text is returned exactly as given.
        if (text == null || !compatibility) {
            return text;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    public static char[] toChars(String text, boolean forDisplay) {
        String s = normalize(text, forDisplay);
        // Null text gives an empty array, never null.
        return s == null ? new char[0] : s.toCharArray();
    }
}
