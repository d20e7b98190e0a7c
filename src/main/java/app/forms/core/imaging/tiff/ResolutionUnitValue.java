/*
 * Supplies the three ResolutionUnit names, None, Inch and Centimeter, numbered 1, 2 and 3; no name
 * is given 0.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储ResolutionUnit字段枚举值.
 */
final class ResolutionUnitValue extends BitFlags.MultiFlags {
    ResolutionUnitValue(Class enumType, Class underlineType) {
        super(enumType, underlineType);
        this.addValue("None", 1L);
        this.addValue("Inch", 2L);
        this.addValue("Centimeter", 3L);
    }
}
