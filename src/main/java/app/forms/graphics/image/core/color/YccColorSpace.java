/*
 * Adds byte-level conversions between RGBA pixels and an inverted YCbCr layout, on top of a
 * ConvertingColorSpace built from the loader's resource and built-in profiles. Each pixel is four
 * bytes, and the fourth byte, alpha, is copied through unchanged. The batch methods call the
 * single-pixel methods and advance both offsets by four after each pixel.
 */
package app.forms.graphics.image.core.color;

import app.forms.runtime.system.core.drawing.ProfileLoader;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class YccColorSpace extends ConvertingColorSpace {
	public YccColorSpace() {
		super(ProfileLoader.loadResourceProfile(),
				ProfileLoader.loadBuiltinProfile());
	}
	// Converts one RGBA pixel to YCbCr; each channel is clamped to 0..255 and inverted, alpha is copied.
	public void rgbToYcc(byte[] rgba, int src, byte[] ycc, int dst) {
		// Masking with 0xFF turns the signed bytes into 0..255. Worked case: white (255,255,255)
		// gives Y 255 and Cb, Cr 128, which invert to 0, 127, 127.
		int r = rgba[src] & 0xFF;
		int g = rgba[src + 1] & 0xFF;
		int b = rgba[src + 2] & 0xFF;
		float rc = (float) r;
		float gc = (float) g;
		float bc = (float) b;
		float y = 255f
				- MathUtils.maxFloat(0.0f,
						MathUtils.minFloat(255f, 0f
								+ (0.299f * rc + 0.587f * gc + 0.114f * bc)));
		float cb = 255f
				- MathUtils.maxFloat(0.0f, MathUtils.minFloat(255f,
						128f + (-0.16874f * rc + -0.33126f * gc + 0.5f * bc)));
		float cr = 255f
				- MathUtils.maxFloat(0.0f, MathUtils.minFloat(255f,
						128f + (0.5f * rc + -0.41869f * gc + -0.08131f * bc)));
		// Float-to-byte casts drop the fraction and keep the low eight bits, so 200 is stored as
		// -56 and read back as 200 through the mask.
		ycc[dst] = (byte) y;
		ycc[dst + 1] = (byte) cb;
		ycc[dst + 2] = (byte) cr;
		ycc[dst + 3] = rgba[src + 3];
	}
	// Converts one YCbCr pixel to RGB; each channel is clamped to 0..255 and inverted, alpha is copied.
	public void yccToRgb(byte[] ycc, int src, byte[] rgba, int dst) {
		int y = ycc[src] & 0xFF;
		int cb = ycc[src + 1] & 0xFF;
		int cr = ycc[src + 2] & 0xFF;
		float yc = 1.0f * y;
		float cbc = (float) cb;
		float crc = (float) cr;
		// The stored bytes are used as they are. The constant terms fold in the 128 chroma offset,
		// for example 179.456 is 1.402 × 128.
		float r = 255f
				- MathUtils.maxFloat(0.0f, MathUtils.minFloat(255f,
						0.0f
								* cbc
								+ 1.0f
								* yc
								+ 1.402f
								* crc
								- 179.456f));
		float g = 255f
				- MathUtils.maxFloat(0.0f, MathUtils.minFloat(255f,
						1.0f * yc + -0.34414f * cbc
								+ -0.71414f * crc + 135.45984f));
		float b = 255f
				- MathUtils.maxFloat(0.0f, MathUtils.minFloat(255f,
						1.0f * yc + 1.7718f * cbc
								+ 0.0f * crc - 226.816f));
		rgba[dst] = (byte) r;
		rgba[dst + 1] = (byte) g;
		rgba[dst + 2] = (byte) b;
		rgba[dst + 3] = ycc[src + 3];
	}
	public void yccToRgbBatch(byte[] src, int srcOff, byte[] dst, int dstOff,
			int pixels) {
		// A pixel count of zero or less writes nothing. Arrays shorter than offset plus 4 × pixels
		// throw ArrayIndexOutOfBoundsException after the earlier pixels have been written.
		for (int i = 0; i < pixels; i++) {
			yccToRgb(src, srcOff, dst, dstOff);
			srcOff += 4;
			dstOff += 4;
		}
	}
	public void rgbToYccBatch(byte[] src, int srcOff, byte[] dst, int dstOff,
			int pixels) {
		for (int i = 0; i < pixels; i++) {
			rgbToYcc(src, srcOff, dst, dstOff);
			srcOff += 4;
			dstOff += 4;
		}
	}
}
