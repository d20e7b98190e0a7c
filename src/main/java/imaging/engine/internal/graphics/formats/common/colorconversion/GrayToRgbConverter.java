/*
 * Converts a gray byte to an RGB triple through a ColorTransform built from a gray profile and
 * then an RGB profile. Results are memoized per gray value, so the transform runs at most once for
 * each of the 256 inputs; grayInput and rgbOutput are scratch buffers shared by every call.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.media.color.icc.transform.ColorTransform;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.collections.ObjectMap;

public class GrayToRgbConverter {

	private ColorTransform converter;
	/** The default storage for the input color to convert. */
	private double[] grayInput = new double[1];

	/** The default storage for the converted color. */
	private double[] rgbOutput = new double[3];

	private ObjectMap<Byte, byte[]> cache = new ObjectMap<Byte, byte[]>();

	public GrayToRgbConverter(AbstractStream gray, AbstractStream rgb, boolean rendering, boolean blackpoint) {
		converter = new ColorTransform(true, rendering, blackpoint);
		converter.addProfile(gray);
		converter.addProfile(rgb);
	}

	public void convertGray(byte g, byte[] rgb) {
		byte[][] _rgbcolor = new byte[][] { null };
		if (!cache.tryGetValue(g, _rgbcolor)) {
			byte[] rgbcolor = new byte[3];
			int r;
			int gg;
			int b;
			// For example, g = 0x80 becomes 128 / 255, about 0.502; outputs are scaled back by
			// 255, rounded by adding 0.5, and clamped because the transform may return values
			// outside 0..1.
			grayInput[0] = (g & 0xff) / 255.0;
			converter.convertPixelDouble(grayInput, rgbOutput);
			// Gets the colors in 0...255 domain.
			r = Conversions.doubleToInt(((rgbOutput[0]) * 255.0) + 0.5);
			gg = Conversions.doubleToInt(((rgbOutput[1]) * 255.0) + 0.5);
			b = Conversions.doubleToInt(((rgbOutput[2]) * 255.0) + 0.5);

			if (r > 255)
				r = 255;

			if (r < 0)
				r = 0;
			
			if (gg > 255)
				gg = 255;

			if (gg < 0)
				gg = 0;
			
			if (b > 255)
				b = 255;

			if (b < 0)
				b = 0;
			
			rgbcolor[0] = (byte) r;
			rgbcolor[1] = (byte) gg;
			rgbcolor[2] = (byte) b;
			cache.addItem(g, rgbcolor);
			_rgbcolor[0] = rgbcolor;
		}
		// The three bytes are copied out so the caller never holds the cached array.
		rgb[0] = _rgbcolor[0][0];
		rgb[1] = _rgbcolor[0][1];
		rgb[2] = _rgbcolor[0][2];
	}
}
