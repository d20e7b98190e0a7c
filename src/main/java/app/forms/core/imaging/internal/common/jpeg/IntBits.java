/*
 * Arithmetic shifts map negatives to -1, others to 0 or 1.
 */
package app.forms.core.imaging.internal.common.jpeg;

public final class IntBits {
	public static int signMask(int val) {
		return val >> (32 - 1);
	}

	public static int signOrOne(int val) {
		return (val >> (32 - 1)) | 1;
	}
}
