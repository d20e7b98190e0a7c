package app.forms.core.imaging.media.image.jpeg;

/**
 * The JPEG zigzag scan: order[k] is the natural (row-major) index in an 8x8 block of the k-th
 * coefficient in zigzag order. Entries 64..79 repeat 63 so that a bad run length cannot index
 * outside a block.
 */
public final class ZigZag {
	/**
	 * Every entry stays within 0..63, so a 64-entry block is enough. k may run up to 79.
	 */
	public static final int[] order = {
		0, 1, 8, 16, 9, 2, 3, 10,
		17, 24, 32, 25, 18, 11, 4, 5,
		12, 19, 26, 33, 40, 48, 41, 34,
		27, 20, 13, 6, 7, 14, 21, 28,
		35, 42, 49, 56, 57, 50, 43, 36,
		29, 22, 15, 23, 30, 37, 44, 51,
		58, 59, 52, 45, 38, 31, 39, 46,
		53, 60, 61, 54, 47, 55, 62, 63,
		63, 63, 63, 63, 63, 63, 63, 63,
		63, 63, 63, 63, 63, 63, 63, 63
	};

	private ZigZag() {
	}
}
