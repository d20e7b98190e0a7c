/*
 * ShortDecoder whose lookupColor converts each decoded value with
 * ColorConversions.rgb555ToArgb8888 before it is used as a colour.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.drawing.internal.core.util.ColorConversions;
import app.forms.imaging.codec.internal.core.options.CodecConfig;

public class ColorMapLocker extends ShortDecoder {

    public ColorMapLocker(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
        super(bitmap, config, buffer);
    }

    @Override
    protected final int lookupColor(int color) {
        return ColorConversions.rgb555ToArgb8888(color);
    }
}
