/*
 * Names the four line-join values, Miter 0, Bevel 1, Round 2 and MiterClipped 3, as BitFlags
 * multi-flag values.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.imaging.core.BitFlags;

final class LineJoinValues extends BitFlags.MultiFlags {
    LineJoinValues(Class enumType, Class valueType) {
        super(enumType, valueType);
        addValue("Miter", 0L);
        addValue("Bevel", 1L);
        addValue("Round", 2L);
        addValue("MiterClipped", 3L);
    }
}
