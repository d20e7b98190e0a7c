/*
 * Loading the class registers TextAlignValues with BitFlags; the private constructor blocks
 * instances.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.forms.imaging.core.BitFlags;

public final class TextAlign extends BitFlags {
	static{
		register(new TextAlignValues(TextAlign.class, Integer.class));
	}
	private TextAlign(){
		
	}
}
