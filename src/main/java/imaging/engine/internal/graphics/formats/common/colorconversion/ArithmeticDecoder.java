package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

/** Converts 32-bit RGB colors to 5:5:5 colors stored in 16 bits. */
class ArithmeticDecoder extends ColorConverter {
	/**
	 * Converts an image represented by one band of interleaved colors in RGB.
	 * 
	 * @param source       The stored bytes in the chunk.
	 * @param offsetSource The offset specifies the first valid byte in source
	 *                     array.
	 * @param x            The horizontal position to start writing from.
	 * @param width        The number of pixels to write.
	 * @param height       The number of rows to write.
	 * @param target       The bitmap buffer for the scanlines. The byte array
	 *                     dimensions are determined by the argument height and
	 *                     bitmap.stride.
	 * @param offsetTarget The index of the target offset byte array.
	 * @param lineSize     The line size in the target array.
	 */
	@Override
	protected final void convertLine(byte[] source, int offsetSource, int x, int width, int height, byte[] target,
			int offsetTarget, int lineSize) {

		int index1;
		int index2;
		byte r;
		byte g;
		byte b;
		int value;
		for (int h = 0; h < height; h++) {
			index1 = offsetSource + h * sourceLineSize;
			index2 = offsetTarget + h * lineSize;
			for (int i = 0; i < width; i++) {
				// Source pixels are four bytes apart; the fourth byte is never read.
				int pos = index1 + (i << 2);
				r = source[pos++];
				g = source[pos++];
				b = source[pos];
				// Dividing by about 8.2258, which is 255/31, maps 0-255 onto 0-31; example: 255
				// becomes 31 and 128 becomes 16.
				value = ((Conversions.doubleToInt(((b & 0xff) / 8.225806451612904) + 0.5)) & 0x1f) // blue
						| (((Conversions.doubleToInt(((g & 0xff) / 8.225806451612904) + 0.5)) & 0x1f) << 5) // green
						| (((Conversions.doubleToInt(((r & 0xff) / 8.225806451612904) + 0.5)) & 0x1f) << 10); // red
				// Writes the 16-bit value low byte first, with red in bits 10-14 and bit 15 always
				// clear.
				target[index2++] = (byte) value;
				target[index2++] = (byte) ((value >> 8) & 0xff);
			}
		}
	}
}
