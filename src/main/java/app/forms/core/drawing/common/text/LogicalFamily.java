/*
 * Registers the StandardFamilies names as this type's flag values when the class loads.
 */
package app.forms.core.drawing.common.text;

import app.forms.imaging.core.BitFlags;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class LogicalFamily extends BitFlags {

	static {
		BitFlags.register(new StandardFamilies(LogicalFamily.class, Integer.class));
	}

}
