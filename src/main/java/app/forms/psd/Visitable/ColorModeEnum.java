/*
 * Its constructor fills a BitFlags.MultiFlags table with eight color mode names and their numeric
 * codes. Codes 5 and 6 are not assigned.
 */
package app.forms.psd.Visitable;

import app.forms.imaging.core.BitFlags;

final class ColorModeEnum
extends BitFlags.MultiFlags {
    /**
     * Both arguments go to the superclass before any addValue call.
     */
    ColorModeEnum(Class flagsName, Class primitive) {
        super(flagsName, primitive);
        this.addValue("Bitmap", 0L);
        this.addValue("Grayscale", 1L);
        this.addValue("Indexed", 2L);
        this.addValue("Rgb", 3L);
        this.addValue("Cmyk", 4L);
        this.addValue("Multichannel", 7L);
        this.addValue("Duotone", 8L);
        this.addValue("Lab", 9L);
    }
}
