package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class LongParser {

    /**
     * position[0] is both the start index and, on return, the index just past the consumed text.
     * Without style 8192 the whole rest of the string is consumed, so trailing junk makes
     * Long.parseLong throw.
     */
    public static long parseLongAt(String s, int radix, int numberStyles, int[] position) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        String value; int ind0 = position[0];
        // 8192: stop at the first character that is not a digit
        int pos = (numberStyles == 8192) ? scanDigits(s, radix, ind0) : s.length();
        value = s.substring(ind0, pos);
        position[0] = pos;
        return Long.parseLong(value, radix);
    }

    private static int scanDigits(String s, int radix, int index) {
        // The sign check looks at the start index, so a leading minus is skipped wherever
        // parsing starts.
        if (index < s.length() && s.charAt(index) == '-') {
            index += 1;
        }
        for (; index < s.length(); index++) {
            if (Character.digit(s.charAt(index), radix) == -1) {
                break;
            }
        }
        return index;
    }
}
