/*
 * Specializes the inherited encoder only in mapIndex, which passes each value through
 * ColorConversions.rgb888ToRgb555 instead of returning it unchanged.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.drawing.internal.core.util.ColorConversions;

public class IndexedWriter extends ShortEncoder {
	public IndexedWriter(BufferedBitmap bitmap, CodecConfig config) {
		super(bitmap, config);
	}

	@Override
	protected final int mapIndex(int index) {
		return ColorConversions.rgb888ToRgb555(index);
	}
}
