/*
 * Defines the three logical family names Serif, SansSerif and Monospace with the values 0, 1 and
 * 2.
 */
package app.forms.core.drawing.common.text;

import app.forms.imaging.core.BitFlags;

final class StandardFamilies extends BitFlags.MultiFlags {

	StandardFamilies(Class enumType, Class valueType) {
		super(enumType, valueType);
		addValue("Serif", 0L);
		addValue("SansSerif", 1L);
		addValue("Monospace", 2L);
	}
}
