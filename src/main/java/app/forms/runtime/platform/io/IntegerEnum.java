/*
 * Flag type whose named values are registered from a FileModeMap when the class loads.
 */
package app.forms.runtime.platform.io;

import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.core.BitFlags;

@ExportedType
public final class IntegerEnum extends BitFlags {
	static {
		register(new FileModeMap(IntegerEnum.class, Integer.class));
	}
}
