/*
 * Converts caps styles between integer codes and names; the codes start at 1, not 0, so Normal is
 * 1 and SmallCaps is 2.
 */
package app.forms.core.formats.metafile.enums;

import app.forms.engine.scene.core.serialization.EnumHelper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;

public class CapsType extends EnumHelper {
	@Override
	protected final String getName(int index) {
		switch (index) {
			case 1:
				return "Normal";
			case 2:
				return "SmallCaps";
			default:
				throw new ArgumentException();
		}
	}

	@Override
	protected final int getIndex(String value) {
		// The lookup position is shifted up by one: "smallcaps" upper-cases to SMALLCAPS at
		// position 1 and returns 2; an unknown name throws, as does code 0 in getName.
		switch ((capsMapping.indexOf(StringUtils2.toUpper(value)))) {
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				throw new ArgumentException();
		}
	}

	private static final StringIndex capsMapping = new StringIndex("NORMAL", "SMALLCAPS");
}
