/*
 * Translates eight jump actions between the integer codes 0 to 7 and their names. getName gives
 * the mixed-case form, such as "LastSlideViewed". getIndex upper-cases its input and uses the
 * input's position in jumpMapping as the code, so "endshow" yields 6.
 */
package app.forms.core.formats.metafile.enums;

import app.forms.engine.scene.core.serialization.EnumHelper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.StringIndex;

public class JumpType extends EnumHelper {
	@Override
	protected final String getName(int index) {
		switch (index) {
			case 0:
				return "NoJump";
			case 1:
				return "NextPage";
			case 2:
				return "PreviousPage";
			case 3:
				return "FirstPage";
			case 4:
				return "LastPage";
			case 5:
				return "LastSlideViewed";
			case 6:
				return "EndShow";
			case 7:
				return "PageNum";
			// A code outside 0 to 7 throws instead of falling back to a default name.
			default:
				throw new ArgumentException();
		}
	}

	@Override
	protected final int getIndex(String value) {
		switch ((jumpMapping.indexOf(StringUtils2.toUpper(value)))) {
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
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			default:
				throw new ArgumentException();
		}
	}

	/**
	 * Positions must match getName's case numbers; inserting an entry in the middle would shift
	 * every later code.
	 */
	private static final StringIndex jumpMapping = new StringIndex("NOJUMP", "NEXTPAGE", "PREVIOUSPAGE", "FIRSTPAGE", "LASTPAGE", "LASTSLIDEVIEWED", "ENDSHOW", "PAGENUM");
}
