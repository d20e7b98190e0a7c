/*
 * ShortEncoder that maps an RGB value to the paletteWeb entry indexed by the rounded mean of its
 * red, green and blue bytes.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.ColorPalette;
import app.forms.imaging.codec.internal.core.options.CodecConfig;

public class RgbToGrayConverter extends ShortEncoder {
    public RgbToGrayConverter(BufferedBitmap element, CodecConfig config) {
        super(element, config);
    }

    @Override
    protected final int mapIndex(int rgb) {
        // The mean stays in 0 to 255. Example: 0x102030 gives (16 + 32 + 48) / 3 = 32, so
        // paletteWeb[32].
        return ColorPalette.paletteWeb[Math.round(((((float) (((rgb >> 16) & 255) + ((rgb >> 8) & 255))) + ((float) (rgb & 255))) / 3.0f))];
    }
}
