/*
 * Supplies the PhotometricInterpretation table of colour-space names. MinIsWhite starts at 0 and
 * values run to Ycbcr at 6, resume at 8 for Cielab, and end with Logl and Logluv at 32844 and
 * 32845.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储PhotometricInterpretation字段枚举值.
 */
final class PhotometricValue extends BitFlags.MultiFlags {
    PhotometricValue(Class enumType, Class underlineType) {
        super(enumType, underlineType);
        this.addValue("MinIsWhite", 0L);
        this.addValue("MinIsBlack", 1L);
        this.addValue("Rgb", 2L);
        this.addValue("Palette", 3L);
        this.addValue("Mask", 4L);
        this.addValue("Separated", 5L);
        this.addValue("Ycbcr", 6L);
        this.addValue("Cielab", 8L);
        this.addValue("Icclab", 9L);
        this.addValue("Itulab", 10L);
        this.addValue("Logl", 32844L);
        this.addValue("Logluv", 32845L);
    }
}
