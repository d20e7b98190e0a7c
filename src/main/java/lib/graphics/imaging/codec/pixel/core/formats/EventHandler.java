/*
 * Encodes pixels as 16-bit ARGB 1555 samples. The ShortEncoder base receives the bitmap and config
 * unchanged, and mapIndex supplies the per-pixel conversion.
 */
package lib.graphics.imaging.codec.pixel.core.formats;

import app.forms.imaging.internal.engine.pixels.ShortEncoder;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.drawing.internal.core.util.ColorConversions;

/**
 * Encoder for 16-bit ARGB 1555 samples.
 */
public class EventHandler extends ShortEncoder {
	public EventHandler(BufferedBitmap info, CodecConfig config) {
		super(info, config);
	}

	/**
	 * Maps an ARGB 8888 pixel to ARGB 1555.
	 */
	@Override
	protected final int mapIndex(int index) {
		// Delegates with no masking or range check here.
		return ColorConversions.argb8888ToArgb1555(index);
	}
}
