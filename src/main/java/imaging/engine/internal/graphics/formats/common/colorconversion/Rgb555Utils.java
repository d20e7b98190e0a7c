/*
 * Converts between 8-bit channels and 15- or 16-bit packed colours, rounding to nearest in both
 * directions with integer remainders rather than floating point. packRgb places blue in bits 0-4,
 * green in bits 5-9 and red in bits 10-14. The unpack methods fill a caller-supplied Rgb holder,
 * so loops can reuse one object.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

public final class Rgb555Utils {

	// while true, a null output never raises an AssertionError
	private static boolean enabled = true;

	/**
	 * Packs 8-bit red, green and blue values into an RGB555 value.
	 */
	public static int packRgb(int red, int green, int blue) {
		red = quantizeChannel(blue, 0) | quantizeChannel(green, 5) | quantizeChannel(red, 10);
		return red;
	}

	/**
	 * Masking with 0xFF turns a signed byte such as -1 into 255 before packing.
	 */
	public static int packRgbBytes(byte red, byte green, byte blue) {
		return packRgb(red & 0xFF, green & 0xFF, blue & 0xFF);
	}

	/**
	 * Rounds channel * 31 / 255 to the nearest integer and then shifts it left by bits. Example:
	 * 128 gives 3968, and 3968 / 255 = 15 remainder 143, which is above 127, so the result is 16.
	 */
	private static int quantizeChannel(int channel, int bits) {
		channel = channel * 31;

		channel = (channel / 255) + ((channel % 255) > 127 ? 1 : 0);

		channel = channel & 31;

		channel = channel << bits;
		return channel;
	}

	/**
	 * Unpacks an RGB565 (5-6-5) value into 8-bit channels.
	 */
	public static void unpackRgb565(final int rgb, Rgb out) {
		if (enabled || out != null) {
			// Each field is scaled to 0..255 with rounding. A red field of 16 gives 4080, and 4080
			// / 31 = 131 remainder 19, which is above 15, so red is 132. Green divides by 63
			// because it has six bits.
			int red = (0x00F800 & rgb) >> 11;
			red = (red * 255);
			red = (red / 31) + ((red % 31) > 15 ? 1 : 0);

			int green = (0x0007E0 & rgb) >> 5;
			green = (green * 255);
			green = (green / 63) + ((green % 63) > 31 ? 1 : 0);

			int blue = 0x00001F & rgb;
			blue = (blue * 255);
			blue = (blue / 31) + ((blue % 31) > 15 ? 1 : 0);

			out.blue = blue;
			out.green = green;
			out.red = red;
		} else {
			throw new AssertionError();
		}
	}

	/**
	 * Unpacks an RGB555 (5-5-5) value into 8-bit channels.
	 */
	public static void unpackRgb555(final int rgb, Rgb out) {
		if (enabled || out != null) {
			int red = (0x007C00 & rgb) >> 10;
			red = (red * 255);
			red = (red / 31) + ((red % 31) > 15 ? 1 : 0);

			int green = (0x0003E0 & rgb) >> 5;
			green = (green * 255);
			green = (green / 31) + ((green % 31) > 15 ? 1 : 0);

			int blue = 0x00001F & rgb;
			blue = (blue * 255);
			blue = (blue / 31) + ((blue % 31) > 15 ? 1 : 0);

			out.blue = blue;
			out.green = green;
			out.red = red;
		} else {
			throw new AssertionError();
		}
	}

	/**
	 * Mutable holder of unpacked 0..255 channels; each unpack call overwrites all three fields.
	 */
	static class Rgb {

		int red;
		int green;
		int blue;

		/**
		 * For each of the first three entries, computes round((255 - rgba[i]) * (255 - rgba[3]) /
		 * 255). All zeros give 255,255,255, and rgba[3] = 255 gives 0,0,0. Inputs are expected in
		 * 0..255.
		 */
		static void blendWithAlpha(final int[] rgba, final int[] rgb) {
			int temp = 255 - rgba[0];
			temp = temp * (255 - rgba[3]);

			int temp3 = temp % 255;

			rgb[0] = (temp / 255) + (temp3 > 127 ? 1 : 0);

			int temp2 = 255 - rgba[1];
			temp2 = temp2 * (255 - rgba[3]);

			temp3 = temp2 % 255;
			temp2 = (temp2 / 255) + (temp3 > 127 ? 1 : 0);

			rgb[1] = temp2;

			temp3 = 255 - rgba[2];
			temp3 = temp3 * (255 - rgba[3]);

			temp = temp3 % 255;
			temp3 = (temp3 / 255) + (temp > 127 ? 1 : 0);

			rgb[2] = temp3;
		}
	}

}
