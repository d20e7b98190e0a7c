package app.forms.core.internal.base.fonts;

import lib.runtime.core.internal.compat.system.collections.SortedList;

/**
 * Configuration table for fonts.
 */
public class FontConfigImpl extends SortedList {
	/**
	 * Creates a case-sensitive configuration table
	 * for internal use in fonts.
	 */
	public FontConfigImpl() {
		this(true);
	}

	/**
	 * Creates a configuration table for internal use in fonts.
	 *
	 * @param caseSensitive
	 *            If true, the table is case-sensitive; otherwise case-insensitive.
	 */
	public FontConfigImpl(boolean caseSensitive) {
		// The flag only chooses which shared comparator is passed to the base table; both
		// comparators are stateless singletons.
		super(caseSensitive ? CaseSensitiveComparator.CASE_SENSITIVE : CaseInsensitiveComparator.CASE_INSENSITIVE);
	}
}
