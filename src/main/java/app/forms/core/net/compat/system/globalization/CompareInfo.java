/*
 * Compares and searches strings for one locale, identified by its lcid, either by char codes or
 * through a java.text.Collator. Public methods validate an options bit set and then reach
 * compareInternal, which either takes the char-code path or maps the bits to a collator strength
 * and decomposition. Collators are cached per lcid in a static map shared by all instances and in
 * a per-instance field, and each is cloned before it is configured. The search and prefix/suffix
 * methods build on compareOptions and compareRange, so they inherit their null and empty-string
 * rules.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.text.CollationKey;
import java.text.Collator;
import java.util.HashMap;

public class CompareInfo
{
    /**
     * Shared by all instances and keyed by lcid; it is touched only while holding cacheLock.
     */
    private static HashMap<Integer, Collator> collatorCache;
    private static final Object cacheLock;
    private Collator cachedCollator;
    private Asn1Object locale;
    private int lcid;
    
    private CompareInfo() {
    }
    
    CompareInfo(final Asn1Object locale) {
        this.locale = locale;
        this.lcid = locale.getLcid();
    }
    
    /**
     * Compares s from offset n for n2 chars with s2 from offset n3 for n4 chars; callers check the
     * bounds. Only the exact values 268435456 and 1073741824 take the char-code path, so a value
     * that merely contains 268435456 goes to the collator.
     */
    private int compareInternal(final String s, final int n, final int n2, final String s2, final int n3, final int n4, final long n5) {
        String substring = s.substring(n, n2 + n);
        String substring2 = s2.substring(n3, n4 + n3);
        int n6 = 0;
        int n7 = 0;
        // Ordinal and ordinal-ignore-case compare char codes directly.
        if (n5 == 1073741824L || n5 == 268435456L) {
            if (n5 == 268435456L) {
                substring = StringUtils2.toUpperWithCulture(substring, Asn1Object.invariant());
                substring2 = StringUtils2.toUpperWithCulture(substring2, Asn1Object.invariant());
            }
            // The first differing char decides, returned as the raw difference: "abc" against
            // "abd" yields 'c' - 'd' = -1.
            for (int i = 0; i < substring.length() && i < substring2.length(); ++i) {
                if (substring.charAt(i) != substring2.charAt(i)) {
                    n7 = substring.charAt(i) - substring2.charAt(i);
                    break;
                }
            }
            // When no char differs, the shorter string sorts first, as -1 or 1: "ab" against "abc"
            // gives -1.
            if (n7 == 0 && substring.length() != substring2.length()) {
                return (substring.length() - substring2.length() <= 0) ? -1 : 1;
            }
            return n7;
        }
        else {
            // Strength uses the Collator constants: if neither 0x1 nor 0x10000000 is set, the
            // result is TERTIARY (2); otherwise bit 0x2 gives PRIMARY (0) and its absence gives
            // SECONDARY (1).
            if ((n5 & 0x1L) != 0x1L && (n5 & 0x10000000L) != 0x10000000L) {
                n6 = 2;
            }
            else if ((n5 & 0x2L) == 0x2L) {
                n6 = 0;
            }
            else {
                n6 = 1;
            }
            int n8;
            // Any of 0x4, 0x8 or 0x10 selects FULL_DECOMPOSITION, else 0x2 selects
            // CANONICAL_DECOMPOSITION, else none applies. Options 3 thus mean PRIMARY with
            // canonical decomposition, and options 0 mean TERTIARY with none.
            if ((n5 & 0x8L) == 0x8L || (n5 & 0x4L) == 0x4L || (n5 & 0x10L) == 0x10L) {
                n8 = 2;
            }
            else if ((n5 & 0x2L) == 0x2L) {
                n8 = 1;
            }
            else {
                n8 = 0;
            }
            final Collator collator;
            final Collator collator2 = collator = (Collator)this.getCollator().clone();
            // The collator is shared through the cache, so strength and decomposition are set on
            // a private copy on every call.
            collator.setStrength(n6);
            collator.setDecomposition(n8);
            return collator2.compare(substring, substring2);
        }
    }
    
    /**
     * The lock covers only the map calls. A missing collator is built from the locale outside the
     * lock and then stored, even when it came from the map.
     */
    private Collator getCollator() {
        if (this.cachedCollator == null) {
            final Object cacheLock = CompareInfo.cacheLock;
            synchronized (cacheLock) {
                this.cachedCollator = CompareInfo.collatorCache.get(this.lcid);
            }
            if (this.cachedCollator == null) {
                this.cachedCollator = Collator.getInstance(Asn1Object.toLocale(this.locale));
            }
            synchronized (cacheLock) {
                CompareInfo.collatorCache.put(this.lcid, this.cachedCollator);
            }
        }
        return this.cachedCollator;
    }
    
    /**
     * Options outside 0x7000001F throw before any null check. Null sorts before any non-null
     * string, two nulls are equal, and two empty strings return 0 without a collator.
     */
    public int compareOptions(final String s, final String s2, final long n) {
        if ((0x7000001FL & n) != n) {
            throw new ArgumentOutOfRangeException("options");
        }
        if (s == null) {
            return (s2 == null) ? 0 : -1;
        }
        if (s2 == null) {
            return 1;
        }
        if (s.length() == 0 && s2.length() == 0) {
            return 0;
        }
        return this.compareInternal(s, 0, s.length(), s2, 0, s2.length(), n);
    }
    
    public int compareRange(final String s, final int n, final int n2, final String s2, final int n3, final int n4, final long n5) {
        if ((0x7000001FL & n5) != n5) {
            throw new ArgumentOutOfRangeException("options");
        }
        if (s == null) {
            return (s2 == null) ? 0 : -1;
        }
        if (s2 == null) {
            return 1;
        }
        // Comparison runs only if some range is non-empty, meaning its string is non-empty, its
        // offset is not at the end and its length is not zero. Otherwise 0 is returned without
        // checking bounds, as for offset 3, length 0 into "abc" against offset 0, length 0 into
        // "xyz".
        if ((s.length() != 0 && n != s.length() && n2 != 0) || (s2.length() != 0 && n3 != s2.length() && n4 != 0)) {
            if (n < 0 || n2 < 0 || n3 < 0 || n4 < 0) {
                throw new ArgumentOutOfRangeException("Parameter name: Offsets and lengths must not be less than zero");
            }
            if (n > s.length()) {
                throw new ArgumentOutOfRangeException("Parameter name: Offset1 is greater than or equal to the length of string1");
            }
            if (n3 > s2.length()) {
                throw new ArgumentOutOfRangeException("Parameter name: Offset2 is greater than or equal to the length of string2");
            }
            if (n2 > s.length() - n) {
                throw new ArgumentOutOfRangeException("Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");
            }
            if (n4 > s2.length() - n3) {
                throw new ArgumentOutOfRangeException("Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");
            }
            return this.compareInternal(s, n, n2, s2, n3, n4, n5);
        }
        return 0;
    }
    
    /**
     * Accepts only options within mask 0x5000001F. Compares the tail of s, as long as s2, with s2:
     * "report.txt" and ".txt" give offset 6, length 4. An empty suffix matches, because
     * compareRange sees two empty ranges.
     */
    public boolean isSuffix(final String s, final String s2, final long n) {
        if (s == null) {
            throw new ArgumentNullException("source");
        }
        if (s2 == null) {
            throw new ArgumentNullException("suffix");
        }
        if ((0x5000001FL & n) != n) {
            throw new ArgumentOutOfRangeException("options");
        }
        return s.length() >= s2.length() && this.compareRange(s, s.length() - s2.length(), s2.length(), s2, 0, s2.length(), n) == 0;
    }
    
    public int compare(final String s, final String s2) {
        return this.compareOptions(s, s2, 0L);
    }
    
    /**
     * Uses the same mapping as compareInternal, except that strength reads only bit 0x1, so
     * 0x10000000 alone stays TERTIARY. Options are not validated here.
     */
    public CollationKey getCollationKey(final String s, final long n) {
        int n2;
        if ((n & 0x1L) == 0x1L) {
            n2 = 1;
            if ((n & 0x2L) == 0x2L) {
                n2 = 0;
            }
        }
        else {
            n2 = 2;
        }
        int n3 = 0;
        if ((n & 0x8L) == 0x8L || (n & 0x4L) == 0x4L || (n & 0x10L) == 0x10L) {
            n3 = 2;
        }
        else if ((n & 0x2L) == 0x2L) {
            n3 = 1;
        }
        final Collator collator = (Collator)this.getCollator().clone();
        collator.setStrength(n2);
        collator.setDecomposition(n3);
        return collator.getCollationKey(s);
    }
    
    public int getLcid() {
        return this.lcid;
    }
    
    /**
     * Finds s2 in the window of n2 chars starting at n, or returns -1. Checks run in order: nulls,
     * start, count, then options mask 0x5000001F. After that, an empty value returns n even when
     * n2 is 0.
     */
    public int indexOfInternal(final String s, final String s2, int n, final int n2, final long n3) {
        if (s == null) {
            throw new ArgumentNullException("source");
        }
        if (s2 == null) {
            throw new ArgumentNullException("value");
        }
        if (n < 0) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        if (n2 < 0 || s.length() - n < n2) {
            throw new ArgumentOutOfRangeException2("count");
        }
        if ((0x5000001FL & n3) != n3) {
            throw new ArgumentOutOfRangeException("options");
        }
        if (s2.length() == 0) {
            return n;
        }
        if (n2 == 0) {
            return -1;
        }
        // Each start i is tried by comparing the slice at i, capped by the chars left, with the
        // value; a hit must end inside the window. For "hello", "ll", n 0 and n2 5, i 2 matches
        // and 2 + 2 <= 5, so 2 is returned.
        if (s.length() != s2.length()) {
            for (int i = n; i < n + n2; ++i) {
                final int length = s2.length();
                if (this.compareOptions(StringUtils2.substringRange(s, i, Math.min(length, s.length() - i)), s2, n3) == 0 && i >= n && length + i <= n + n2) {
                    return i;
                }
            }
            return -1;
        }
        if (this.compareRange(s, n, n2, s2, 0, s2.length(), n3) == 0) {
            return n;
        }
        return -1;
    }
    
    public int lastIndexOf(final String s, final String s2, final int n, final int n2) {
        return this.lastIndexOfInternal(s, s2, n, n2, 0L);
    }
    
    public int indexOf(final String s, final String s2, final long n) {
        return this.indexOfInternal(s, s2, 0, s.length(), n);
    }
    
    /**
     * Equality and hashCode both rest on lcid alone.
     */
    @Override
    public boolean equals(final Object o) {
        final CompareInfo compareInfo = (o instanceof CompareInfo) ? ((CompareInfo)o) : null;
        return !(compareInfo == null) && compareInfo.lcid == this.lcid;
    }
    
    @Override
    public int hashCode() {
        return this.getLcid();
    }
    
    public int indexOfFrom(final String s, final String s2, final int n, final int n2) {
        return this.indexOfInternal(s, s2, n, n2, 0L);
    }
    
    /**
     * Searches backwards from n over n2 chars. Here an n2 of 0 returns -1 before the empty-value
     * test, so an empty value returns n only when n2 is positive.
     */
    public int lastIndexOfInternal(final String s, final String s2, final int n, final int n2, final long n3) {
        if (s == null) {
            throw new ArgumentNullException("source");
        }
        if (s2 == null) {
            throw new ArgumentNullException("value");
        }
        if (n < 0) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        if (n2 < 0 || n - n2 < -1) {
            throw new ArgumentOutOfRangeException2("count");
        }
        if ((0x5000001FL & n3) != n3) {
            throw new ArgumentOutOfRangeException("options");
        }
        if (n2 == 0) {
            return -1;
        }
        final int length = s2.length();
        if (length == 0) {
            return n;
        }
        if (s.length() != s2.length()) {
            // i falls from n to n - n2 + 1, and a hit must end at or before n with the value
            // fitting in n2. For "abcab", "ab", n 4 and n2 5: i 4 compares "b" and fails, then i 3
            // matches "ab" ending at 4, giving 3.
            for (int i = n; i > n - n2; --i) {
                final int length2 = s2.length();
                if (this.compareOptions(StringUtils2.substringRange(s, i, Math.min(length2, s.length() - i)), s2, n3) == 0 && i <= n && i >= n - n2 && length2 + i - 1 <= n && length <= n2) {
                    return i;
                }
            }
            return -1;
        }
        // Equal lengths compare the whole strings, ignoring n and n2, and report 0 on a match.
        if (this.compareOptions(s, s2, n3) == 0) {
            return 0;
        }
        return -1;
    }
    
    public int indexOfDefault(final String s, final String s2) {
        return this.indexOfInternal(s, s2, 0, s.length(), 0L);
    }
    
    @Override
    public String toString() {
        return "CompareInfo - " + this.lcid;
    }
    
    /**
     * Mirrors isSuffix on the first s2.length() chars of s, so an empty prefix matches.
     */
    public boolean isPrefix(final String s, final String s2, final long n) {
        if (s == null) {
            throw new ArgumentNullException("source");
        }
        if (s2 == null) {
            throw new ArgumentNullException("prefix");
        }
        if ((0x5000001FL & n) != n) {
            throw new ArgumentOutOfRangeException("options");
        }
        return s.length() >= s2.length() && this.compareRange(s, 0, s2.length(), s2, 0, s2.length(), n) == 0;
    }
    
    static {
        CompareInfo.collatorCache = new HashMap<Integer, Collator>();
        cacheLock = new Object();
    }
}
