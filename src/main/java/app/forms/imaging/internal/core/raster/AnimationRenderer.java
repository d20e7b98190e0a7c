/*
 * Expands a 1-bit-per-pixel bitmap into 32-bit color values for a requested rectangle. The
 * constructor resolves two colors, optionally through a palette, and builds a 256-entry table
 * giving the eight colors of each possible source byte. readPixels then copies slices of that
 * table row by row instead of testing each bit.
 */
package app.forms.imaging.internal.core.raster;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;

public class AnimationRenderer {
	private final byte[] data;
	private final int[][] pixelLookup;
	private final int stride;

	private static final byte[] BIT_MASKS = new byte[] { (byte) 1, (byte) 2, (byte) 4, (byte) 8, (byte) 16, (byte) 32,
			(byte) 64, (byte) 0x80, };

	// Maps every source byte to the palette colors of its eight bits, lowest bit first.
	private static int[][] buildLookup(int[] palette) {
		int[][] buffer = new int[256][];

		for (int i = 0; i < 256; i++) {
			int[] pixels = new int[8];
			buffer[i] = pixels;
			for (int j = 0; j < 8; j++) {
				// Yields bit j of i as 0 or 1; for i = 5, bits 0 and 2 pick palette[1] and the
				// other six pick palette[0].
				int idx = (BIT_MASKS[j] & 0xff & i) >> j;
				pixels[j] = palette[idx];
			}
		}

		return buffer;
	}

	public AnimationRenderer(byte alpha, byte[] bw1BppIndexedImage, Rect2 bounds, Segmented palette) {
		if (bw1BppIndexedImage == null || bw1BppIndexedImage.length == 0) {
			throw new ArgumentNullException("bw1BppIndexedImage");
		}

		// Both colors carry the caller's alpha in the top byte. A nonempty palette replaces each
		// with the entry getSpacing picks, and if both land on the same value, the first and last
		// entries are used instead.
		int[] colors = new int[] {
				IccProfile.noColor() & 0xffffff | (alpha & 0xff) << 24,
				IccProfile.alphaMask() & 0xffffff | (alpha & 0xff) << 24,
		};
		if (palette != null && palette.getCount() != 0) {
			for (int i = 0; i < 2; i++) {
				colors[i] = palette.getSize(palette.getSpacing(colors[i]));
			}
			if (colors[0] == colors[1]) {
				colors[0] = palette.getSize(0);
				colors[1] = palette.getSize(palette.getCount() - 1);
			}
		}

		if (colors[0] == colors[1]) {
			throw new ArgumentException("Palette does not have enough color entries", "palette");
		}

		this.pixelLookup = buildLookup(colors);
		this.data = bw1BppIndexedImage;
		this.stride = bounds.getWidth();
	}

	public int[] readPixels(Rect2 rect) {
		final int width = rect.getWidth();
		final int height = rect.getHeight();
		final int[] pixelArray = new int[rect.getWidth() * height];
		// sourceIndex counts bits, with stride bits per row, so a row may start mid-byte. For x =
		// 5 and width 10, the copy takes bits 5-7 of one byte, then bits 0-6 of the next.
		int sourceIndex = rect.getX() + rect.getTop() * this.stride;
		int bufferPos = 0;

		for (int y = 0; y < height; y++) {
			int lineOffset = sourceIndex % 8;
			int lineLen = MathUtils.minInt(8 - lineOffset, width);
			int position = sourceIndex / 8;
			int rowLen = width;
			int currentDest = bufferPos;
			while (lineLen > 0) {
				int idx = this.data[position] & 0xff;
				System.arraycopy(this.pixelLookup[idx], lineOffset, pixelArray, currentDest, lineLen);
				currentDest += lineLen;
				rowLen -= lineLen;
				position++;
				lineLen = MathUtils.minInt(8, rowLen);
				lineOffset = 0;
			}

			bufferPos += width;
			sourceIndex += this.stride;
		}

		return pixelArray;
	}
}
