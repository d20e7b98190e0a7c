/*
 * Names the two fill-rule values, Alternate as 0 and Winding as 1, as BitFlags multi-flag values.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.imaging.core.BitFlags;

final class WindingRule extends BitFlags.MultiFlags {
    WindingRule(Class enumType, Class valueType) {
        super(enumType, valueType);
        addValue("Alternate", 0L);
        addValue("Winding", 1L);
    }
}
