/*
 * Converts colors between object, packed 32-bit ARGB and 64-bit forms with 16 bits per channel.
 * The long forms widen each 8-bit channel by copying its byte into both halves of a 16-bit field.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.Color2;

public final class IccProfile {
	/**
	 * Returns null for a null array; otherwise returns a same-length array of each element's
	 * getArgb() value.
	 */
	public static int[] toIntArray(Color2[] colors) {
		if (colors == null) return null;
		int len = colors.length;
		int[] out = new int[len];
		for (int i = 0; i < len; i++) {
			out[i] = colors[i].getArgb();
		}
		return out;
	}

	public static int noColor() {
		return -1;
	}

	/**
	 * Packs alpha into bits 48–63, red into 32–47, green into 16–31 and blue into 0–15. For
	 * example, 0x80FF0010 gives 0x8080FFFF00001010.
	 */
	public static long expandToLong(int argb) {
		int a = argb >>> 24;
		int r = (argb >> 16) & 0xFF;
		int g = (argb >> 8) & 0xFF;
		int b = argb & 0xFF;
		a |= a << 8;
		r |= r << 8;
		g |= g << 8;
		b |= b << 8;
		return ((long) r << 32) | ((long) a << 48) | ((long) g << 16) | (long) b;
	}

	/**
	 * Computes the same packing as expandToLong, per element.
	 */
	public static long[] expandToLongArray(int[] argb) {
		long[] out = new long[argb.length];
		for (int i = 0; i < argb.length; i++) {
			int a = argb[i] >>> 24;
			a |= a << 8;
			out[i] = (long) a << 48;

			int r = (argb[i] >> 16) & 0xFF;
			r |= r << 8;
			out[i] |= (long) r << 32;

			int g = (argb[i] >> 8) & 0xFF;
			g |= g << 8;
			out[i] |= (long) g << 16;

			int b = argb[i] & 0xFF;
			b |= b << 8;
			out[i] |= (long) b;
		}
		return out;
	}

	/**
	 * Equals 0xFF000000, the alpha byte of a packed ARGB int.
	 */
	public static int alphaMask() {
		return -16777216;
	}
}
