/*
 * Converts single characters to upper or lower case through the invariant culture, so results
 * never vary with the current thread's locale.
 */
package app.forms.system.drawing.impl.util;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.CharCategory;

public final class CharCase {
	public static char toUpperChar(char ch) {
		return CharCategory.toUpper(ch,
				CharsetUtil.getInvariantCulture());
	}

	public static char toLowerChar(char ech) {
		return (CharCategory.toLower(ech,
				CharsetUtil.getInvariantCulture()));
	}

}
