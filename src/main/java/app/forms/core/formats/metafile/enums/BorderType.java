/*
 * Maps five border kinds between the integer codes 0 to 4 and their names for an EnumHelper.
 * getName returns the mixed-case name. getIndex upper-cases its input and returns the input's
 * position in borderMapping as the code, so any casing of a name matches. Unknown codes and
 * unknown names both throw ArgumentException.
 */
package app.forms.core.formats.metafile.enums;

import app.forms.engine.scene.core.serialization.EnumHelper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;

public class BorderType extends EnumHelper {
	@Override
	protected final String getName(int index) {
		switch (index) {
			case 0:
				return "Center";
			case 1:
				return "Inset";
			case 2:
				return "Outset";
			case 3:
				return "Left";
			case 4:
				return "Right";
			default:
				throw new ArgumentException();
		}
	}

	@Override
	protected final int getIndex(String value) {
		switch ((borderMapping.indexOf(StringUtils2.toUpper(value)))) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			default:
				throw new ArgumentException();
		}
	}

	/**
	 * Each entry's position here is its code, so the order must match the case numbers in getName.
	 */
	private static final StringIndex borderMapping = new StringIndex("CENTER", "INSET", "OUTSET", "LEFT", "RIGHT");
}
