/*
 * Decodes through the inherited 16-bit decoder and differs only in lookupColor, which expands each
 * value with ColorConversions.rgb565ToArgb8888.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.drawing.internal.core.util.ColorConversions;
import app.forms.imaging.drawing.core.image.PixelBuffer;

public class PaletteIndexReader extends ShortDecoder {
	public PaletteIndexReader(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
		super(bitmap, config, buffer);
	}

	@Override
	protected final int lookupColor(int index) {
		return ColorConversions.rgb565ToArgb8888(index);
	}
}
