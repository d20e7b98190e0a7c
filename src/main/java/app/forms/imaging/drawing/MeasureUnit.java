/*
 * Registers None (zero), Inch and Cm as distinct bits on a multi-flag set.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags.MultiFlags;

final class MeasureUnit extends MultiFlags
{
    MeasureUnit(Class numberFormatInfo, Class cultureInfo)
    {
        super(numberFormatInfo, cultureInfo);
        addValue("None", 0L);
        addValue("Inch", 1L);
        addValue("Cm", 2L);
    }
}
