/*
 * Registers six named color space values as a multi-flag type, numbered 0 to 5 from Grayscale
 * through Ycck in the order listed.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags;

final class ColorSpaceType extends BitFlags.MultiFlags {
    ColorSpaceType(Class type, Class underlyingType) {
        super(type, underlyingType);
        addValue("Grayscale", 0L);
        addValue("Bgr", 1L);
        addValue("Rgb", 2L);
        addValue("YCbCr", 3L);
        addValue("Cmyk", 4L);
        addValue("Ycck", 5L);
    }
}
