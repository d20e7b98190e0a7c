/*
 * Compares and hashes strings under a case rule fixed at construction. hashKey and keysMatch cast
 * keys to String and forward to hashString and compareStrings, and compare forwards to
 * compareOrdinal, so every entry point follows the same rule.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

final class StringComparator extends StringCollator
{
    private boolean ignoreCase;

    public StringComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final int hashString(String s)
    {
        if(s == null)
        {
            throw new ArgumentNullException("s");
        }

        // Folding the case of each character before hashing gives strings that differ only in case the same hash,
        // matching the case-insensitive comparison.
        if(ignoreCase)
        {
            return foldedHash(s);
        }
        else
        {
            return s.hashCode();
        }
    }

    /**
     * Walks the string by code point, so a surrogate pair is folded and hashed as one value; e.g.
     * "Ab" and "aB" both give 31*97+98 = 3105.
     */
    private static int foldedHash(String s)
    {
        int h = 0;
        for(int i = 0; i < s.length(); )
        {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }

    @Override
    public final int hashKey(Object key)
    {
        // A key that is not a String raises ClassCastException.
        return this.hashString((String)key);
    }

    @Override
    public final boolean keysMatch(Object x, Object y)
    {
        return this.compareStrings((String)x, (String)y);
    }

    @Override
    public final boolean compareStrings(String x, String y)
    {
        if(ignoreCase)
        {
            // Case-insensitive equality is a zero result from compareToIgnoreCase; a null x throws
            // NullPointerException here.
            return compareOrdinal(x, y) == 0;
        }
        else
        {
            // Case-sensitive equality goes through StringUtils2.equalsSafe rather than
            // compareOrdinal.
            return StringUtils2.equalsSafe(x, y);
        }
    }

    public final int compareOrdinal(String x, String y)
    {
        if(ignoreCase)
        {
            return x.compareToIgnoreCase(y);
        }
        else
        {
            return x.compareTo(y);
        }
    }

    @Override
    public final int compare(String x, String y)
    {
        return this.compareOrdinal(x, y);
    }
}
