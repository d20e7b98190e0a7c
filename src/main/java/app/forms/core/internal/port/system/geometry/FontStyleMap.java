/*
 * Registers font style names with their values: Regular 0 and the distinct bits Bold 1, Italic 2,
 * Underline 4 and Strikeout 8.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.imaging.core.BitFlags;

final class FontStyleMap extends BitFlags.SingleFlags
	{
		FontStyleMap(
Class fontstyleregistry, Class integer)
		{
			super(fontstyleregistry, integer);
			this.addValue("Bold", 1L);
			this.addValue("Italic", 2L);
			this.addValue("Regular", 0L);
			this.addValue("Strikeout", 8L);
			this.addValue("Underline", 4L);
		}
	}
