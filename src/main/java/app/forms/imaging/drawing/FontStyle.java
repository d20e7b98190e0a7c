/*
 * Registers named font style values on a single-flag set: Regular is zero and every other name
 * owns one distinct bit.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags.SingleFlags;

public final class FontStyle extends SingleFlags
{
    FontStyle(Class numberFormatInfo, Class cultureInfo)
    {
        super(numberFormatInfo, cultureInfo);
        addValue("Regular", 0L);
        addValue("Bold", 1L);
        addValue("Italic", 2L);
        addValue("Underline", 4L);
        addValue("Strikeout", 8L);
    }
}
