/*
 * Produces an int from a double by delegating entirely to DoubleUtils.hashDouble.
 */
package app.forms.system.drawing.impl.util;

import app.forms.common.runtime.interop.system.core.DoubleUtils;

public final class NumberRounder {
	public static int roundToInt(double value) {
		return DoubleUtils.hashDouble(value);
	}
}
