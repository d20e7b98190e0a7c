package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.CompareInfo;

/**
 * Collator-based equivalence whose hashing and equality share the same compare options, so equal
 * strings always hash alike.
 */
final class StringEquivalence extends StringCollator {
	private CompareInfo collator;
	private boolean ignoreCase;

	/**
	 * Constructs a new StringEquivalence using the compare info of the given collator.
	 *
	 * @param collator The collator
	 * @param ignoreCase Whether to ignore the case
	 */
	public StringEquivalence(CharsetUtil collator, boolean ignoreCase) {
		this.collator = collator.getCompareInfo();
		this.ignoreCase = ignoreCase;
	}

	/**
	 * Computes the hash key of the specified object.
	 *
	 * @param objToHash The object to hash
	 * @return The hash key
	 */
	@Override
	public final int hashKey(Object objToHash) {
		return hashString((String)objToHash);
	}

	/**
	 * Computes the hash key of the specified string.
	 *
	 * @param s The string to hash
	 * @return The hash key
	 */
	@Override
	public final int hashString(String s) {
		if (s == null) {
			throw new ArgumentNullException("s");
		}

		// Option 1 requests case-insensitive comparison; both hashing and comparison derive it the
		// same way so the two stay consistent.
		long compareOptions = ignoreCase ? 1L : 0L;

		// Hashing the collation key rather than the string itself lets strings that the collator
		// treats as equal produce the same hash.
		return collator.getCollationKey(s, compareOptions).hashCode();
	}

	/**
	 * Whether two keys are equal, according to the equivalence used.
	 *
	 * @param key1 The first key
	 * @param key2 The second key
	 * @return Whether the keys are equal
	 */
	@Override
	public final boolean keysMatch(Object key1, Object key2) {
		return compareStrings((String)key1, (String)key2);
	}

	/**
	 * The comparison of two strings.
	 *
	 * @param a The first string
	 * @param b The second string
	 * @return An integer that indicates the lexical relationship between the two strings
	 */
	public final int compareCulture(String a, String b) {
		long compareOptions = ignoreCase ? 1L : 0L;

		// Unlike hashString, no null check is made here, so null handling is left to the compare
		// info.
		return collator.compareWithOptions(a, b, compareOptions);
	}

	/**
	 * The comparison of two objects.
	 *
	 * @param a The first object
	 * @param b The second object
	 * @return An integer that indicates the lexical relationship between the two objects
	 */
	@Override
	public final int compare(String a, String b) {
		return compareCulture(a, b);
	}

	/**
	 * Whether two strings are equal, according to the equivalence used.
	 *
	 * @param a The first string
	 * @param b The second string
	 * @return Whether the strings are equal
	 */
	@Override
	public final boolean compareStrings(String a, String b) {
		return compareCulture(a, b) == 0;
	}
}
