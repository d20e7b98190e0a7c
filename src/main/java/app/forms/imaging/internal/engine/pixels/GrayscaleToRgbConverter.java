/*
 * ShortDecoder variant whose color lookup always throws UnsupportedOperationException, so any
 * decoding path that maps a color index through this class fails at the first lookup.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;

public class GrayscaleToRgbConverter extends ShortDecoder {
    public GrayscaleToRgbConverter(BufferedBitmap element, CodecConfig config, PixelBuffer element2) {
        super(element, config, element2);
    }

    @Override
    protected final int lookupColor(int colorIndex) {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }
}
