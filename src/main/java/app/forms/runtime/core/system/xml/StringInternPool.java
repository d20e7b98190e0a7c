/*
 * Hash table that hands back one shared String per distinct character sequence. intern and
 * internChars look up a string or a char range and add it when absent, while lookup only searches
 * and returns null on a miss. All three use the same hash, so a string interned from chars is
 * found again by lookup or intern. Buckets are singly linked Entry chains; the table starts at 128
 * buckets and doubles inside addEntry.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class StringInternPool extends NamespaceResolver{
    /**
     * Stays a power of two (128, then doubled), which lets the rehash in addEntry use a mask in
     * place of %.
     */
    private int bucketCount = 128;
    /**
     * Count of stored entries; toNodeArray sizes its result from it.
     */
    private int size;
    private Entry[] buckets = new Entry[bucketCount];

    // Compares the first Len chars of chars1 with chars2 starting at startIndex2, from the end.
    private static boolean matchesRegion(char[] chars1, int Len, char[] chars2, int startIndex2)
    {
        // Compares from the last char backwards. Callers have already matched hash and length, so
        // Len chars are in range on both sides.
        for (int i = Len - 1 , j=startIndex2 + i ; i >= 0; i-- , j--)
            if (chars1[i] != chars2[j])
                return false;

        return true;
    }

    // Adds the string to its bucket and doubles the table once it holds as many entries as buckets.
    private String addEntry(String str, int code)
    {
        // code is non-negative, so the index is in range; the new entry becomes the head of its
        // chain.
        int index = code % bucketCount;
        Entry[] entries = this.buckets;
        entries[index] = new Entry(str, code, entries[index]);
        int size = this.size;
        this.size = size + 1;
        // size is the count before this add, so growth happens on the add that takes the pool past
        // bucketCount: with 128 buckets, the 129th string doubles the table to 256.
        if (size == this.bucketCount)
        {
            int bucketCount = this.bucketCount << 1;
            this.bucketCount = bucketCount;
            int index2 = bucketCount - 1;
            Entry[] entryList = new Entry[bucketCount];
            int length = entries.length;
            for (int i = 0; i < length; ++i)
            {
                Entry entry = entries[i];
                while (entry != null)
                {
                    // Masking with bucketCount-1 equals code % bucketCount for a power-of-two
                    // size, so entries land where lookups search; hash 3105 goes to bucket 33 both
                    // with 128 and with 256 buckets.
                    int index3 = entry.hash & index2;
                    Entry entry2 = entry.next;
                    entry.next = entryList[index3];
                    entryList[index3] = entry;
                    entry = entry2;
                }
            }
            this.buckets = entryList;
        }
        return str;

    }

    @Override
    public String lookup(String str)
    {
        if (str == null)
            throw new ArgumentNullException("value");
        int length = str.length();
        // The empty string is answered with the shared empty constant and is never stored.
        if (length == 0)
            return StringUtils2.EMPTY;
        int num1 = 0;
        // Computes h = c + 31*h over the chars ((h<<5)-h is 31*h), the same polynomial as
        // String.hashCode; for "ab" that is 98 + 31*97 = 3105.
        for (int index = 0; index < length; ++index)
            num1 = str.charAt(index) + ((num1 << 5) - num1);
        // Clearing the sign bit keeps the hash non-negative, so the remainder is a valid bucket
        // index.
        int num2 = 2147483647 & num1;
        Entry entry;
        for (entry = this.buckets[num2 % this.bucketCount]; entry != null; entry = entry.next)
        {
            if (entry.hash == num2 && (entry.length == str.length() && StringUtils2.equalsSafe(entry.value, str)))
                return entry.value;
        }
        // A miss returns null and adds nothing, unlike intern.
        return null;
    }

    @Override
    public String intern(String str)
    {
        if (str == null)
            throw new ArgumentNullException("key");
        int length = str.length();
        if (length == 0)
            return StringUtils2.EMPTY;
        int num1 = 0;
        for (int index = 0; index < length; ++index)
            num1 = str.charAt(index) + ((num1 << 5) - num1);
        int code = 2147483647 & num1;
        Entry entry;
        for (entry = this.buckets[code % this.bucketCount]; entry != null; entry = entry.next)
        {
            if (entry.hash == code && (entry.length == str.length() && StringUtils2.equalsSafe(entry.value, str)))
                return entry.value;
        }
        return addEntry(str, code);
    }

    @Override
    public String internChars(char[] chars, int startIndex, int Len)
    {
        // A zero Len returns the empty constant before chars or startIndex are checked, so a null
        // array with Len 0 does not throw.
        if (Len == 0)
            return StringUtils2.EMPTY;
        if (Len < 0)
            throw new ArgumentOutOfRangeException("The Len is negative");
        if (chars == null)
            throw new NullReferenceException("The key is null");
        // startIndex must lie inside the array, and the range must end at or before its length.
        if (startIndex < 0 || startIndex >= chars.length || (startIndex + Len > chars.length))
            throw new IndexOutOfRangeException("The Index is out of range.");

        int code = 0;
        // Same hash as lookup and intern, computed over the range without building a String; a
        // String is only created on a miss.
        for (int i = startIndex, end = startIndex + Len; i < end; ++i)
            code = (int) chars[i] + (code * 31);

        code &= 0x7FFFFFFF;

        Entry entry = this.buckets[code % this.bucketCount];
        while (entry != null)
        {
            // matchesRegion compares against the entry's char copy, so a hit builds no String.
            if (entry.hash == code && (entry.length == Len && matchesRegion(entry.chars, Len, chars, startIndex)))
                return entry.value;
            entry = entry.next;
        }
        return addEntry(StringUtils2.fromCharRange(chars, startIndex, Len), code);
    }

    /** Every entry of the pool, bucket by bucket, each chain from its head. */
    Entry[] toNodeArray()
    {
        // The array length equals size, which matches the chained entries because every add goes
        // through addEntry.
        Entry[] all = new Entry[size];
        int n = 0;
        for (Entry head : buckets)
        {
            for (Entry e = head; e != null; e = e.next)
                all[n++] = e;
        }
        return all;
    }

    static final class Entry
    {
        public String value;
        public char[] chars;
        public int length;
        public int hash;
        public Entry next;

        public Entry(String str, int code, Entry entry)
        {
            this.value = str;
            // The char copy is kept for the region comparisons in internChars.
            this.chars = str.toCharArray();
            this.length = str.length();
            this.hash = code;
            this.next = entry;
        }
    }
}
