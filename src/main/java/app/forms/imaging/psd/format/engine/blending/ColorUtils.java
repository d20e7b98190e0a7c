/*
 * Colour math for the non-separable blend modes on packed ARGB ints. Luminance is a weighted
 * channel sum, and saturation is the spread between the largest and smallest channel. setLuminance
 * shifts all three channels by the same amount and relies on clipRgb to pull out-of-range results
 * back into 0–255. saturateColor keeps the channel ordering, rescales the middle channel and pins
 * the extremes.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.runtime.system.core.convert.ByteStream;

import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.forms.common.runtime.interop.system.core.MathUtils;

public final class ColorUtils {

	public static byte combineBytes(byte a, byte b, byte c) {
		int high = MathUtils.maxByte(MathUtils.maxByte(a, b), c) & 0xFF;
		int low = MathUtils.minByte(MathUtils.minByte(a, b), c) & 0xFF;
		return (byte)(high - low);
	}

	public static float luminance(int r, int g, int b) {
		// The weights sum to 1, so a gray such as (100,100,100) has luminance 100.
		return 0.30f * r + 0.59f * g + 0.11f * b;
	}

	public static float luminanceOf(int color) {
		byte[] r = new byte[] { 0 };
		byte[] g = new byte[] { 0 };
		byte[] b = new byte[] { 0 };
		DecimalConverter.unpackRgb(color, r, g, b);
		return luminance(r[0] & 0xFF, g[0] & 0xFF, b[0] & 0xFF);
	}

	public static int setLuminance(int color, float newLuminance) {
		// Because the weights sum to 1, adding diff to every channel moves luminance by diff; for
		// example (200,200,200) set to 250 becomes (250,250,250).
		float diff = newLuminance - luminanceOf(color);
		int r = ByteStream.toInt32FromSingle((float)((color >> 16) & 0xFF) + diff);
		int g = ByteStream.toInt32FromSingle((float)((color >> 8) & 0xFF) + diff);
		int b = ByteStream.toInt32FromSingle((float)(color & 0xFF) + diff);
		byte a = (byte)(color >>> 24);
		return clipRgb(r, g, b, a);
	}

	public static byte saturationOf(int color) {
		byte[] red = new byte[] { 0 };
		byte[] green = new byte[] { 0 };
		byte[] blue = new byte[] { 0 };
		DecimalConverter.unpackRgb(color, red, green, blue);
		return combineBytes(red[0], green[0], blue[0]);
	}

	public static int saturateColor(int color, byte newSaturation) {
		byte[] components = new byte[3];
		byte[] argb = new byte[4];
		byte[] red = new byte[] { 0 };
		byte[] green = new byte[] { 0 };
		byte[] blue = new byte[] { 0 };
		byte[] alpha = new byte[] { 0 };
		DecimalConverter.unpackArgb(color, red, green, blue, alpha);

		components[0] = red[0];
		components[1] = green[0];
		components[2] = blue[0];
		argb[0] = alpha[0];
		// each entry holds the channel index and its value
		byte[][] sorted = new byte[][] { new byte[] { 0, components[0] }, new byte[] { 1, components[1] }, new byte[] { 2, components[2] } };

		// sort ascending by channel value
		for (int i = 0; i < 3; i++) {
			// Selection sort over three entries; each entry carries its channel index with it so
			// the original positions can be restored afterwards.
			byte min = sorted[i][1];
			int index = i;
			for (int j = i + 1; j < 3; j++) {
				if ((sorted[j][1] & 0xFF) < (min & 0xFF)) {
					min = sorted[j][1];
					index = j;
				}
			}
			byte[] temp = sorted[index];
			sorted[index] = sorted[i];
			sorted[i] = temp;
		}

		// Example: (50,100,150) with saturation 200 gives mid = 50·200/100 = 100, max = 200, min =
		// 0, so the result is (0,100,200); equal channels all become 0.
		if ((sorted[2][1] & 0xFF) > (sorted[0][1] & 0xFF)) {
			// mid - min never exceeds max - min, so the quotient is at most newSaturation and fits
			// a byte.
			sorted[1][1] = ByteStream.toByteChecked(((sorted[1][1] & 0xFF) - (sorted[0][1] & 0xFF)) * (newSaturation & 0xFF) / ((sorted[2][1] & 0xFF) - (sorted[0][1] & 0xFF)));
			sorted[2][1] = newSaturation;
		} else {
			sorted[1][1] = 0;
			sorted[2][1] = 0;
		}

		sorted[0][1] = 0;
		// Writes each value back to its stored channel index, restoring red, green, blue order.
		for (int i = 0; i < 3; i++) {
			components[sorted[i][0] & 0xFF] = sorted[i][1];
		}

		return DecimalConverter.packArgb(components[0], components[1], components[2], argb[0]);
	}

	public static int clipRgb(int r, int g, int b, byte alpha) {
		float luminance = luminance(r, g, b);
		int min = MathUtils.minInt(MathUtils.minInt(r, g), b);
		int max = MathUtils.maxInt(MathUtils.maxInt(r, g), b);

		// Scales every channel's distance from luminance by luminance/(luminance - min), so the
		// smallest channel lands at 0 while luminance stays fixed.
		if (min < 0) {
			float range = luminance - min;
			r = ByteStream.toInt32FromSingle((r - luminance) * luminance / range + luminance);
			g = ByteStream.toInt32FromSingle((g - luminance) * luminance / range + luminance);
			b = ByteStream.toInt32FromSingle((b - luminance) * luminance / range + luminance);
		}

		// Example: (300,100,100) has luminance 160, headroom 95 and range 140, so r becomes 255
		// and g and b become about 119.
		if (max > 255) {
			float headroom = 255.0f - luminance;
			float range = (float)max - luminance;
			r = ByteStream.toInt32FromSingle((r - luminance) * headroom / range + luminance);
			g = ByteStream.toInt32FromSingle((g - luminance) * headroom / range + luminance);
			b = ByteStream.toInt32FromSingle(luminance + (b - luminance) * headroom / range);
		}

		// The final clamp catches any value the scaling steps still leave outside 0–255.
		int clampedR = MathUtils.maxInt(0, MathUtils.minInt(255, r));
		int clampedG = MathUtils.maxInt(0, MathUtils.minInt(255, g));
		int clampedB = MathUtils.maxInt(0, MathUtils.minInt(255, b));
		return DecimalConverter.packArgb((byte)clampedR, (byte)clampedG, (byte)clampedB, alpha);
	}
}
