package app.forms.core.internal.base.fonts;

import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Comparator;

/**
 * Compares two strings in two objects in a case-sensitive way.
 */
public class CaseSensitiveComparator implements Comparator {
	public static final Comparator CASE_SENSITIVE = new CaseSensitiveComparator();

	private CaseSensitiveComparator() {
	}

	/**
	 * Compares two strings in a case-sensitive manner.
	 */
	@Override
	public final int compare(Object x, Object y) {
		// Returns the indexOfOrdinal result, not a conventional ordering value: 0 only means y
		// occurs at the start of x.
		return StringUtils2.indexOfOrdinal((String) x, (String) y);
	}
}
