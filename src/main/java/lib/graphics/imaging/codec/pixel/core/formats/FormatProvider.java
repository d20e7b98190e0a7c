/*
 * Encodes pixels as 16-bit RGB 565 samples. The ShortEncoder base receives the bitmap and config
 * unchanged, and mapIndex supplies the per-pixel conversion.
 */
package lib.graphics.imaging.codec.pixel.core.formats;

import app.forms.imaging.internal.engine.pixels.ShortEncoder;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.drawing.internal.core.util.ColorConversions;

/**
 * Encoder for 16-bit RGB 565 samples.
 */
public class FormatProvider extends ShortEncoder {
	public FormatProvider(BufferedBitmap info, CodecConfig config) {
		super(info, config);
	}

	/**
	 * Maps an ARGB 8888 pixel to RGB 565.
	 */
	@Override
	protected final int mapIndex(int index) {
		// The full 32-bit value is passed to the RGB 888 helper without masking off its top byte.
		return ColorConversions.rgb888ToRgb565(index);
	}
}
