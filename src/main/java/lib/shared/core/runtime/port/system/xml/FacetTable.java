/*
 * Registers schema facet names with flag values so that a combination of facets can be named as
 * one bitmask.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;

final class FacetTable extends FlagRegistry.BitmaskFormatter {
	FacetTable(Class cls, Class en) {
		super(cls, en);

		// None maps to zero and each facet gets its own bit, from 1 for length up to 2048 for
		// fractionDigits; minLength together with pattern is 2 | 8 = 10.
		addValue("None", (long) 0);
		addValue("length", (long) (1 << 0));
		addValue("minLength", (long) (1 << 1));
		addValue("maxLength", (long) (1 << 2));
		addValue("pattern", (long) (1 << 3));
		addValue("enumeration", (long) (1 << 4));
		addValue("whiteSpace", (long) (1 << 5));
		addValue("maxInclusive", (long) (1 << 6));
		addValue("maxExclusive", (long) (1 << 7));
		addValue("minExclusive", (long) (1 << 8));
		addValue("minInclusive", (long) (1 << 9));
		addValue("totalDigits", (long) (1 << 10));
		addValue("fractionDigits", (long) (1 << 11));
	}
}
