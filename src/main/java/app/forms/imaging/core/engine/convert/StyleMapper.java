/*
 * Translates integer style codes: toBit gives 1 only for style 2 and 0 otherwise, while
 * toEnumIndex keeps 1 to 4, maps 5 to 0 and throws NotSupportedException for anything else.
 */
package app.forms.imaging.core.engine.convert;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

public final class StyleMapper {
	
	public static int toBit(int style) {
		switch (style) {
		case 2:
			return 1;
		default:
			return 0;
		}
	}
	
	public static int toEnumIndex(int style) {
		switch (style) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 0;
		default:
			throw new NotSupportedException();
		}
	}
}
