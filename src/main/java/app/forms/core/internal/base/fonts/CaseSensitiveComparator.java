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
		// Returns an ordinal, case-sensitive ordering value: 0 only when x and y are equal.
		return ((String) x).compareTo((String) y);
	}
}
