/*
 * Maps single characters to upper or lower case under the invariant culture, so the results are
 * the same whatever the current culture is.
 */
package app.forms.core.internal.base.fonts;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.CharCategory;

/**
 * Converts the case of characters using the invariant culture.
 */
public class CharMapper {
	public static char toUpperCase(char value) {
		return CharCategory.toUpper(value, CharsetUtil.getInvariantCulture());
	}

	public static char toLowerCase(char value) {
		return CharCategory.toLower(value, CharsetUtil.getInvariantCulture());
	}
}
