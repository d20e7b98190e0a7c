package lib.graphics.imaging.codec.pixel.core.formats;

import app.forms.imaging.internal.engine.pixels.ShortDecoder;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.drawing.internal.core.util.ColorConversions;

/**
 * Decoder that expands 16-bit ARGB 1555 samples to ARGB 8888.
 */
public class ByteSink extends ShortDecoder {
	public ByteSink(BufferedBitmap info, CodecConfig config, PixelBuffer pixels) {
		super(info, config, pixels);
	}

	/**
	 * Maps a read sample to ARGB 8888.
	 */
	@Override
	protected final int lookupColor(int index) {
		// The read 16-bit value is treated as ARGB 1555 and expanded to ARGB 8888 here, after
		// ShortDecoder has read it.
		return ColorConversions.argb1555ToArgb8888(index);
	}
}
