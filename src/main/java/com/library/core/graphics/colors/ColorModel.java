package com.library.core.graphics.colors;

import app.forms.imaging.core.BitFlags;

/**
 * The color models a model value can be given in (the kind byte of a CMX color): 1 Pantone,
 * 2 CMYK in percent, 3 CMYK in bytes, 4 CMY, 5 RGB, 6 HSB, 7 HLS, 8 black and white, 9 grayscale,
 * 10 YIQ and 11 CIE L*a*b*. The names are registered once when the class is loaded, so a kind
 * formats as its name.
 */
public final class ColorModel extends BitFlags {
    private ColorModel() {
    }

    static {
        // The names exist only once this class has been loaded.
        BitFlags.register(new Names(ColorModel.class, Integer.class));
    }

    private static final class Names extends BitFlags.SingleFlags {
        Names(Class flagsName, Class primitive) {
            super(flagsName, primitive);
            // 0 is not one of the kinds; it is named so that a zero kind byte formats as
            // "Invalid".
            this.addValue("Invalid", 0L);
            // The numbers are the kind bytes as written in CMX data; renumbering would mislabel
            // stored colors.
            this.addValue("Pantone", 1L);
            this.addValue("Cmyk", 2L);
            this.addValue("Cmyk255", 3L);
            this.addValue("Cmy", 4L);
            this.addValue("Rgb", 5L);
            this.addValue("Hsb", 6L);
            this.addValue("Hls", 7L);
            this.addValue("BlackAndWhite", 8L);
            this.addValue("Grayscale", 9L);
            this.addValue("Yiq255", 10L);
            this.addValue("Lab", 11L);
        }
    }
}
