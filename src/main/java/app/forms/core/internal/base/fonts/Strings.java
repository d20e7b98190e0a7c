package app.forms.core.internal.base.fonts;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * String helpers for the fonts subsystem.
 */
public class Strings {
    /**
     * Delegates to NameMatcher, so both helpers keep the same matching rule.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return NameMatcher.equalsIgnoreCase(a, b);
    }

    private static final char[] SEMICOLON = {';'};
    private static final char[] COMMA = {','};
    private static final char[] HEX_DIGITS =
            {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
            };

    /**
     * Array of bytes with no elements.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Checks whether the input string is neither null nor empty.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * With ignoreCase set, both strings are upper-cased before the search, so "Arial" matches
     * inside "ARIAL BOLD".
     */
    public static boolean contains(String origin, String value, boolean ignoreCase) {
        if (ignoreCase) {
            origin = StringUtils2.toUpper(origin);
            value = StringUtils2.toUpper(value);
        }

        // Any non-negative index counts as found, including 0 for a match at the very start.
        return StringUtils2.indexOfCulture(origin, value) >= 0;
    }
}
