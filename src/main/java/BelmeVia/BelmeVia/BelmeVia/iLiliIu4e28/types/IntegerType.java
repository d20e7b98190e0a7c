/*
 * Registers the color space names under this class with Integer values when the class loads.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.types;

import app.forms.imaging.core.BitFlags;

public final class IntegerType extends BitFlags {
	static {
		register(new ColorSpace2(IntegerType.class, Integer.class));
	}

	private IntegerType() {
	}
}
