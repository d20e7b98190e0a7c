package app.forms.runtime.core.system;

import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.core.net.compat.system.globalization.CompareInfo;

/**
 * Comparer implementation that compares strings through the
 * {@link CompareInfo} of the supplied options and an ignore-case flag.
 *
 * <p>Comparisons are delegated to the compare info, and hash codes are
 * taken from the sort key computed by
 * {@link CompareInfo#getCollationKey(String, long)}.
 */
final class ConfigurableComparator extends BaseComparator {
    /** The {@link CompareInfo} used for sort key and comparisons. */
    private CompareInfo delegate;
    
    /** Whether comparisons should ignore case. */
    private boolean ignoreCase;

    /**
     * Create a new {@link ConfigurableComparator}.
     *
     * @param options the options providing the compare info
     * @param ignoreCase flag indicating whether to perform a
     *        case-insensitive comparison
     */
    public ConfigurableComparator(Asn1Object options, boolean ignoreCase) {
        // The compare info is read once here, so later changes to options are not seen.
        this.delegate = options.getCompareInfo();
        this.ignoreCase = ignoreCase;
    }
    
    /**
     * Determines whether two strings are equal via the
     * configured comparer.
     *
     * @param first the first string.
     * @param second the second string.
     * @return true if equal; otherwise false.
     */
    @Override
    public final boolean matches(String first, String second)
    {
        return compare(first, second) == 0;
    }
        
    /**
     * Compares two strings using the configured comparer.
     *
     * @param first the first string.
     * @param second the second string.
     * @return &lt;0 if the first instance comes before the second;
     *         0 if the two instances are equal; &gt;0 if the first
     *         instance comes after the second.
     */
    @Override
    public final int compare(String first, String second)
    {
        // Flag 1 asks for case-insensitive comparison, 0 for an ordinal-case comparison; compare
        // and hashOf must use the same flag.
        long flags = (ignoreCase? 1L : 0L);
        return delegate.compareOptions(first, second, flags);
    }
    
    /**
     * Gets a hash code for the given string from its sort key.
     *
     * @param s the string whose hash code will be computed.
     * @return the hash code.
     * @throws ArgumentNullException if s is {@code null}.
     */
    @Override
    public final int hash(String s)
    {
        // Unlike compare, a null is rejected here before the sort key is built.
        if (s == null)
        {
            throw new ArgumentNullException("s");
        }
            
        // Same flag as compare, so strings that compare equal also yield equal sort keys and
        // therefore equal hashes.
        long flags = (ignoreCase? 1L : 0L);
        return delegate.getCollationKey(s, flags).hashCode();
    }
}
