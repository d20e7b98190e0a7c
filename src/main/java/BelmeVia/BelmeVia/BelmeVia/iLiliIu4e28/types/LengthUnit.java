/*
 * Maps the length unit names Inches and Meters to 0 and 1 for the given enum class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.types;

import app.forms.imaging.core.BitFlags;

final class LengthUnit extends BitFlags.MultiFlags {
	LengthUnit(Class enumClass, Class valueType) {
		super(enumClass, valueType);
		addValue("Inches", 0l);
		addValue("Meters", 1l);
	}
}
