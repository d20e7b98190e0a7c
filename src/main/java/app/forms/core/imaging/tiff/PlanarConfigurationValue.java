/*
 * Supplies the two PlanarConfiguration layouts: Contiguous as 1 and Separate as 2, with no name
 * given 0.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储PlanarConfiguration字段枚举值.
 */
final class PlanarConfigurationValue extends BitFlags.MultiFlags {
    PlanarConfigurationValue(Class enumType, Class underlineType) {
        super(enumType, underlineType);
        this.addValue("Contiguous", 1L);
        this.addValue("Separate", 2L);
    }
}
