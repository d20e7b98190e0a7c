/*
 * Registers the length unit names under this class with Integer values when the class loads.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.types;

import app.forms.imaging.core.BitFlags;

public final class UnitType extends BitFlags {
	static {
		register(new LengthUnit(UnitType.class, Integer.class));
	}

	private UnitType() {
	}
}
