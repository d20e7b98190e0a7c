/*
 * Maps twelve color space names to the numbers 0 through 11, starting with Invalid at 0, for
 * whatever enum class and value type the caller passes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.types;

import app.forms.imaging.core.BitFlags;

final class ColorSpace2 extends BitFlags.MultiFlags {
	ColorSpace2(Class enumClass, Class valueType) {
		super(enumClass, valueType);
		addValue("Invalid", 0l);
		addValue("Pantone", 1l);
		addValue("CMYK", 2l);
		addValue("CMYK255", 3l);
		addValue("CMY", 4l);
		addValue("RGB", 5l);
		addValue("HSB", 6l);
		addValue("HLS", 7l);
		addValue("BW", 8l);
		addValue("Gray", 9l);
		addValue("YIQ255", 10l);
		addValue("LAB", 11l);
	}
}
