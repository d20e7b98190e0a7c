package app.forms.drawing.imaging.internal.codecs.lockers;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.drawing.internal.core.util.ColorConversions;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.imaging.internal.engine.pixels.ShortDecoder;

/**
 * Reads 16-bit samples through the short decoder and treats each as a 1-5-5-5 ARGB colour (the
 * top bit is the alpha).
 */
public class Argb1555Locker extends ShortDecoder {

    public Argb1555Locker(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
        super(bitmap, config, buffer);
    }

    @Override
    protected final int lookupColor(int color) {
        // Every 16-bit sample goes through this mapping. It is final, so subclasses cannot change
        // it.
        return ColorConversions.argb1555ToArgb8888(color);
    }
}
