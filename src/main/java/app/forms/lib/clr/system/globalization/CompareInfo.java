/*
 * Compares, searches and builds collation keys for strings under one locale id, taken from a
 * CharsetUtil at construction. Public methods check arguments and the option bit mask, then reach
 * compareInternal directly or through compareWithOptions or compareRange, and the search methods
 * call these repeatedly on substrings. compareInternal either walks chars ordinally or hands off
 * to a java.text.Collator from getCollator. getCollator keeps one map per locale id in the static
 * collatorCache, shared by every instance with that id, and fills it lazily, one collator per
 * (strength, decomposition) pair.
 */
package app.forms.lib.clr.system.globalization;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Map;

public class CompareInfo
{
    private CharsetUtil source;
    private int localeId;
    
    // Collator caches per locale id
    private static final java.util.Map<Integer, Map<KeyPair<Integer, Integer>, java.text.Collator>> collatorCache 
    	= new java.util.HashMap<>();
    
    /**
     * True when Collator.getInstance returns the same object twice; then each new collator is
     * cloned before its strength and decomposition are set, so setting them does not change an
     * instance that other code also holds.
     */
    private static final boolean cloneNeeded = (java.text.Collator.getInstance() == java.text.Collator.getInstance());
    
    // (strength, decomposition) -> Collator for this locale
    private java.util.Map<KeyPair<Integer, Integer>, java.text.Collator> collators;
    private CompareInfo() {}
    
    CompareInfo(CharsetUtil dict)
    {
    	this.source = dict;
    	this.localeId = dict.getLcid();
    }
    
    

    
    /**
     * Double-checked initialization binds this instance's collators field to the per-locale map in
     * collatorCache, creating an empty map the first time a locale id is seen, and the outer check
     * skips the lock once bound. Then, under a lock on that map, the collator for the (strength,
     * decomposition) key is returned, built and stored on first request, so later calls with the
     * same pair get the same object.
     */
    private java.text.Collator getCollator(int strength, int flags)
    {
        if (collators == null)
        {
        	synchronized(collatorCache)
        	{
        		if (collators == null)
        		{
        	        java.util.Map<KeyPair<Integer, Integer>, java.text.Collator> t = collatorCache.get(localeId);
        	        if(t == null)
        	        {
                        t = new java.util.HashMap<KeyPair<Integer, Integer>, java.text.Collator>(12);
                        collatorCache.put(localeId, t);
        	        }
        	        collators = t;
        		}
        	}
        }
        
        synchronized(collators)
        {
            // KeyPair equality compares both values, so a fresh key finds the entry stored by an
            // earlier call with equal arguments.
            KeyPair<Integer,Integer> key = new KeyPair<Integer, Integer>(strength, flags);
            java.text.Collator collator = collators.get(key);
            if (collator == null)
            {
            	collator = java.text.Collator.getInstance(CharsetUtil.toLocale(source));
            	
                // Clone this collator so the callers can set its property
                // without affecting other callers
                if(cloneNeeded)
                	collator = (java.text.Collator)collator.clone();

                collator.setStrength(strength);
                collator.setDecomposition(flags);
                
                collators.put(key, collator);
            }
            return collator;
        }
    }

	/**
	 * Compares the length1 chars from offset1 with the length2 chars from offset2; callers check
	 * the ranges first, so substring does not fail here.
	 */
	private int compareInternal(String string1, int offset1, int length1, String string2, int offset2, int length2, long options)
    {
        String str1 = string1.substring(offset1, length1+offset1);
        String str2 = string2.substring(offset2, length2+offset2);
        int res = 0;
        // Ordinal comparison; 0x10000000 also ignores case
        if(options == 0x40000000L || options == 0x10000000L)
        {
        	boolean ignoreCase = false;
        	if(options == 0x10000000L)
        		ignoreCase=true;
            if(ignoreCase)
            {
                str1 = StringUtils2.toUpperWithCulture(str1, CharsetUtil.getInvariantCulture());
                str2 = StringUtils2.toUpperWithCulture(str2, CharsetUtil.getInvariantCulture());
            }
            int len2 = str2.length();
            int len1 = str1.length();
            // The result is the difference of the first differing chars, so "abc" against "abd"
            // gives 'c' - 'd' = -1; when one is a prefix of the other only the sign of the length
            // difference is kept, so "ab" against "abcd" gives -1, not -2.
            int i = 0;
            while(i < len1 && i < len2)
            {
                if(str1.charAt(i) != str2.charAt(i)) {
                    res = str1.charAt(i) - str2.charAt(i);
                    break;
                }
                i++;
            }
            if(res == 0 && len1 == len2) {
                res = 0;
            }else if (res == 0 && len1 != len2) {
                res = len1 - len2;
                if(res > 0) {
                    res = 1;
                }else{
                    res = -1;
                }
            }
        
        }else{

	        int strength;
	        // Strength uses Collator's values 0 PRIMARY, 1 SECONDARY and 2 TERTIARY; bit 1 or the
	        // 0x10000000 bit lowers it to SECONDARY, and bit 2 then lowers it to PRIMARY, so
	        // options 3 gives 0.
	        if ((options & 1) == 1 || (options & 0x10000000L) == 0x10000000L)
	            strength = (options & 2) == 2 ? 0 : 1;
	        else
	            strength = 2;
	
	        int flags;
	        // Bits 4, 8 or 16 select FULL_DECOMPOSITION (2); otherwise bit 2 selects
	        // CANONICAL_DECOMPOSITION (1) and no bit gives NO_DECOMPOSITION (0). Options 2 thus
	        // gives tertiary strength with canonical decomposition.
	        if ((options & 8) == 8 || (options & 4) == 4 || (options & 16) == 16)
	            flags = 2;
	        else
	            flags = (options & 2) == 2 ? 1 : 0;
	
	        res = getCollator(strength, flags).compare(str1, str2);
        }

        return res;
    }

    /**
     * Options 0 give a collator comparison at tertiary strength with no decomposition.
     */
    public int compare(String string1, String string2)    
    {
        return compareWithOptions(string1, string2, 0);
    }

    public int getLocaleId()
    {
        return localeId;
    }

    public boolean startsWith(String source, String prefix, long options)
    {
        if (source == null)
        {
            throw new ArgumentNullException("source");
        }
        if (prefix == null)
        {
            throw new ArgumentNullException("prefix");
        }

        // This mask is narrower than compareRange's and rejects the 0x20000000 bit.
        if ((0x5000001fL & options) != options)
        {
            throw new ArgumentException("options");
        }

        // Without this check compareRange would throw, because the prefix length would run past
        // the end of source.
        if (source.length() < prefix.length())
            return false;

        int res;
        res = compareRange(source, 0, prefix.length(), prefix, 0, prefix.length(), options);

        return res == 0;
    }

    public int compareRange(String string1, int offset1, int length1, String string2, int offset2, int length2, long options)
    {
        if ((0x7000001fL & options) != options)
        {
            throw new ArgumentException("options");
        }

        if (string1 == null)
        {
            if (string2 == null)
                return 0;
            return -1;
        }

        if (string2 == null)
            return 1;

        // Two empty ranges compare equal before any offset check, so a zero length with a negative
        // offset still returns 0 when the other range is empty too.
        if (string1.length() == 0 || offset1 == string1.length() || length1 == 0)
        {
            if (string2.length() == 0 || offset2 == string2.length() || length2 == 0)
                return 0;
        }

        if (offset1 < 0 || length1 < 0 || offset2 < 0 || length2 < 0)
        {
            throw new ArgumentException("Parameter name: Offsets and lengths must not be less than zero");
        }

        if (offset1 > string1.length())
        {
            throw new ArgumentException("Parameter name: Offset1 is greater than or equal to the length of string1");
        }

        if (offset2 > string2.length())
        {
            throw new ArgumentException("Parameter name: Offset2 is greater than or equal to the length of string2");
        }

        // For example, "hello" with offset1 3 allows length1 up to 2.
        if (length1 > string1.length() - offset1)
        {
            throw new ArgumentException("Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");
        }

        if (length2 > string2.length() - offset2)
        {
            throw new ArgumentException("Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");
        }

        return compareInternal(string1, offset1, length1, string2, offset2, length2, options);
    }

    /*
     * Returns startIndex if value is empty, otherwise the index of the first
     * match of value within count characters from startIndex, or -1 if none.
     */
    public int indexOfWithOptions(String source, String value, int startIndex, int count, long options)
    {
        if (source == null)
        {
            throw new ArgumentNullException("source");
        }

        if (value == null)
        {
            throw new ArgumentNullException("value");
        }

        if (startIndex < 0)
        {
            throw new ArgumentOutOfRangeException("startIndex");
        }

        // A startIndex past the end of source makes the left side negative, so this throws even
        // for count 0.
        if ((count < 0) || (source.length() - startIndex < count))
        {
            throw new ArgumentOutOfRangeException("count");
        }

        if ((0x5000001fL & options) != options)
        {
            throw new ArgumentException("options");
        }

        if (value.length() == 0)
        {
            return startIndex;
        }

        if (count == 0)
        {
            return -1;
        }

        // When lengths differ, each start i in the window is compared with a slice of at most
        // value.length() chars, shorter near the end of source, and a match counts only if it ends
        // within startIndex + count. For source "abcab", value "ab", start 1, count 4: i=1 gives
        // "bc", i=2 gives "ca", i=3 gives "ab", which matches and ends at 5, so 3 is returned.
        if (source.length() != value.length())
        {
            for (int i = startIndex; i < startIndex + count; i++)
            {
                int s = value.length();
                int compareResult = compareWithOptions(
                    StringUtils2.substringRange(source, i, Math.min(s, source.length()-i)), 
                    value, options);
                
                if(compareResult == 0 && i >= startIndex && (i + s) <= (startIndex + count))
                {
                    return i;
                }
            }
        }
        else
        {
            int res;
            // With equal lengths, the count chars from startIndex are compared against the whole
            // value in one call.
            res = compareRange(source, startIndex, count, value, 0, value.length(), options);
            if (res == 0)
            {
                return startIndex;
            }
        }

        return -1;
    }

    public int indexOf(String source, String value, int startIndex, int count)
    {
        return indexOfWithOptions(source, value, startIndex, count, 0);
    }

    public boolean endsWith(String source, String suffix, long options)
    {
        if (source == null)
        {
            throw new ArgumentNullException("source");
        }
        if (suffix == null)
        {
            throw new ArgumentNullException("suffix");
        }

        if ((0x5000001fL & options) != options)
        {
            throw new ArgumentException("options");
        }

        if (source.length() < suffix.length())
            return false;

        int res;
        // For "report.txt" and ".txt" the range starts at offset 6 and runs 4 chars.
        res = compareRange(source, source.length() - suffix.length(), suffix.length(), suffix, 0, suffix.length(), options);

        return res == 0;
    }

    /*
     * Returns the index of the last match of value searching backwards from
     * startIndex over count characters, or -1 if none.
     */
    public int lastIndexOf(String source, String value, int startIndex, int count)
    {
        // Delegates with options 0.
        return lastIndexOf(source, value, startIndex, count, 0);
    }

    @Override
    public boolean equals(Object obj)
    {
    	CompareInfo that;
    	if(obj instanceof CompareInfo)
    		that = (CompareInfo)obj;
    	else
    		that = null;
        if (that == null)
            return false;
        // Equality and hashCode depend only on localeId, the same key collatorCache uses to share
        // collators.
        return that.localeId == this.localeId;
    }

    @Override
    public int hashCode()
    {
        return this.getLocaleId();
    }

    /**
     * Uses the same strength and decomposition mapping as compareInternal, except that the
     * 0x10000000 bit does not lower strength here; the key comes from the shared cached collator.
     */
    public java.text.CollationKey getCollationKey(String source, long options)
    {
    	int strength;
        if((options & 1) == 1)
            strength = (options & 2) == 2 ? 0 : 1;
        else
            strength = 2;
        
        int flags;
        if((options & 8) == 8 || (options & 4) == 4 || (options & 16) == 16)
            flags = 2;
        else
            flags = (options & 2) == 2 ? 1 : 0;
        
    	return getCollator(strength, flags).getCollationKey(source);
    }

    public int indexOf(String source, String value)
    {
        // Searches the whole of source with options 0.
        return indexOfWithOptions(source, value, 0, source.length(), 0);
    }

    /**
     * Checks options against the wider mask, orders null before any string, treats two empty
     * strings as equal, then compares the full strings.
     */
    public int compareWithOptions(String string1, String string2, long options)
    {
    	if ((0x7000001fL & options) != options)
    	{
    		throw new ArgumentException("options");
    	}

    	if (string1 == null)
    	{
    		if (string2 == null)
    			return 0;
    		return -1;
    	}

    	if (string2 == null)
    		return 1;

    	if (string1.length() == 0 && string2.length() == 0)
    		return 0;

    	return compareInternal(string1, 0, string1.length(), string2, 0, string2.length(), options);
    }

    @Override
	public String toString()
    {
        return "CompareInfo - " + localeId;
    }

    /*
     * Returns startIndex if value is empty, otherwise the index of the last
     * match of value searching backwards from startIndex over count
     * characters, or -1 if none.
     */
    public int lastIndexOf(String source, String value, int startIndex, int count, long options) 
    {
        if (source == null)
        {
            throw new ArgumentNullException("source");
        }

        if (value == null)
        {
            throw new ArgumentNullException("value");
        }

        if (startIndex < 0)
        {
            throw new ArgumentOutOfRangeException("startIndex");
        }

        // The window runs backwards from startIndex, so at most startIndex + 1 chars fit:
        // startIndex 4 allows count up to 5.
        if (count < 0 || startIndex - count < -1)
        {
            throw new ArgumentOutOfRangeException("count");
        }

        if ((0x5000001fL & options) != options)
        {
            throw new ArgumentException("options");
        }

        if (count == 0)
        {
            return -1;
        }

        int i = startIndex - count;
        int s, retVal;

        if (value.length() == 0)
        {
            return (startIndex);
        }

        if (source.length() != value.length())
        {
            // Tries each start i from startIndex down to startIndex - count + 1; a match must end
            // at or before startIndex, and value must fit within count. For source "abcab", value
            // "ab", startIndex 4, count 5: i=4 gives "b", then i=3 gives "ab", which ends at 4, so
            // 3 is returned.
            for (i = startIndex; i > startIndex - count; i--)
            {
                s = value.length();
                retVal = compareWithOptions(
                    StringUtils2.substringRange(source, i, Math.min(s, source.length()-i)), 
                    value, options);
                if (retVal == 0 && i <= startIndex && i >= (startIndex - count) && 
                    ((i + s) - 1) <= startIndex && value.length() <= count)
                {
                    return (i);
                }
            }
        }
        else
        {
            // With equal lengths the whole source is compared with value, whatever startIndex and
            // count are, and a match is reported at 0.
            if (compareWithOptions(source, value, options) == 0)
            {
                return 0;
            }
        }

        return (-1);
    }
   
	/**
	 * Map key holding two values, hashed as first*31 + second, so the Integer pair (2, 0) hashes
	 * to 62.
	 */
	final class KeyPair<T1,T2>
	{
	   private Object first;
	   private Object second;
	   public KeyPair (Object first, Object second)
	   {
	       this.first=first;
	       this.second=second;
	   }

		@Override
		public final boolean equals(Object o) 
		{
			if (this == o) return true;
            if (o == null) return false;
            KeyPair<T1,T2> t = (KeyPair<T1,T2>)o;
            return first.equals(t.first) && second.equals(t.second);
		}
		
		@Override
		public final int hashCode() 
		{
			return first.hashCode()*31+second.hashCode();
		}
	}
}
