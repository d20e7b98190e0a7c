/*
 * Builds the name-to-number table for ExtraSamples, mapping Unspecified, Associated and
 * Unassociated to 0, 1 and 2.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储ExtraSamples字段枚举值.
 */
final class AlphaTypeValue extends BitFlags.MultiFlags {
    AlphaTypeValue(Class enumType, Class underlineType) {
        super(enumType, underlineType);
        this.addValue("Unspecified", 0L);
        this.addValue("Associated", 1L);
        this.addValue("Unassociated", 2L);
    }
}
