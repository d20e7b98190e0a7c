package app.forms.core.internal.base.fonts;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * A utility for matching two strings.
 */
public class NameMatcher {
    /**
     * Returns a value indicating whether two strings are the same
     * (case-insensitive).
     */
    public static boolean equalsIgnoreCase(String x, String y) {
        // Result 0 means y is found at the start of x, so "Arial" matches "Arial Bold" as well.
        return StringUtils2.indexOfIgnoreCase(x, y, true) == 0;
    }
}
