/*
 * Orders strings char by char ignoring case, with null first and a string before any longer string
 * it prefixes. ASCII pairs fold only a to z; other differing pairs are compared after CharCase
 * upper casing, then lower casing.
 */
package app.forms.engine.drawing.impl.util;

import app.forms.system.drawing.impl.util.CharCase;

import java.util.Comparator;

public class AccentInsensitiveComparator
        implements Comparator {
    /**
     * Shared instance; the constructor is private, so this is the only one.
     */
    static final Comparator INSTANCE = new AccentInsensitiveComparator();

    private AccentInsensitiveComparator() {
    }

    public int compare(Object x, Object y) {
        if (x == y)
            return 0;
        if (x == null)
            return -1;
        if (y == null)
            return 1;

        String firstString = (String) x;
        String secondString = (String) y;

        int first = 0;
        int second = 0;
        int firstLen = firstString.length();
        int secondLen = secondString.length();

        while (first < firstLen && second < secondLen) {
            int f = firstString.charAt(first);
            int s = secondString.charAt(second);
            // Both chars are ASCII only when their OR is at most 127; XOR with 32 then maps a (97)
            // to A (65).
            if ((f | s) <= 127) {
                if (f >= 97 && f <= 122)
                    f ^= 32;

                if (s >= 97 && s <= 122)
                    s ^= 32;

                if (f != s)
                    return f - s;
            } else if (f != s) {
                f = CharCase.toUpperChar((char) f);
                s = CharCase.toUpperChar((char) s);

                if (f != s) {
                    f = CharCase.toLowerChar((char) f);
                    s = CharCase.toLowerChar((char) s);

                    if (f != s)
                        return f - s;
                }
            }

            first++;
            second++;
        }

        // All shared positions matched, so length decides: "ab" against "abc" gives -1.
        return firstLen - secondLen;
    }
}
