/*
 * Compares two strings with case ignored and is true only when StringUtils2.compare reports them
 * equal.
 */
package app.forms.system.drawing.impl.util;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class StringComparison {
	public static boolean equalsIgnoreCase(
			String left,
			String right) {
				 return StringUtils2.compare(left, right, true) == 0;
			}
	}
