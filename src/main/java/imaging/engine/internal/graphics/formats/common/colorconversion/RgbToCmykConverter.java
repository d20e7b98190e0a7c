package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.common.runtime.interop.system.core.MathUtils;

/** Converts single band RGB images to CMYK. */
class RgbToCmykConverter extends ColorConverter {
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
		byte c;
		byte m;
		byte y;
		byte k;
		int cc;
		int mm;
		int yy;
		for (int h = 0; h < height; h++) {
			int index1 = offsetSource + h * sourceLineSize;
			int index2 = offsetTarget + h * lineSize;
			for (int i = 0; i < width; i++) {
				c = source[index1++];
				m = source[index1++];
				y = source[index1++];
				// Skips any bytes beyond the first three, so a 32-bit source advances one extra
				// byte per pixel and a 24-bit source none.
				index1 += (srcBitsPerPixel - 24) / 8;
				cc = c & 0xff;
				mm = m & 0xff;
				yy = y & 0xff;
				// Pure black and pure white bypass the formula, where min would be 1 and (1.0 -
				// min) would divide by zero for white.
				if (cc == 0 && mm == 0 && yy == 0) {
					// All values are zero - black
					target[index2++] = 0;
					target[index2++] = 0;
					target[index2++] = 0;
					target[index2++] = 0;
				} else if (cc == 255 && mm == 255 && yy == 255) {
					// All values are 255 - white
					target[index2++] = (byte) 255;
					target[index2++] = (byte) 255;
					target[index2++] = (byte) 255;
					target[index2++] = (byte) 255;
				} else {
					double cd = 1.0 - cc / 255.0;
					double md = 1.0 - mm / 255.0;
					double yd = 1.0 - yy / 255.0;
					// min is the smallest of the inverted components, also capped at 1.0.
					double min = MathUtils.minDouble(MathUtils.minDouble(MathUtils.minDouble(1.0, yd), md), cd);
					m = (byte) MathUtils.maxDouble(0.0,
							MathUtils.minDouble(255.0, 255.0 * (1.0 - (md - min) / (1.0 - min)) * (1 - min)));
					y = (byte) MathUtils.maxDouble(0.0,
							MathUtils.minDouble(255.0, 255.0 * (1.0 - (yd - min) / (1.0 - min)) * (1 - min)));
					c = (byte) MathUtils.maxDouble(0.0,
							MathUtils.minDouble(255.0, 255.0 * (1.0 - (cd - min) / (1.0 - min)) * (1 - min)));
					// Example: RGB 255,0,0 gives cd 0, md 1, yd 1, min 0, so the written bytes are
					// y 0, m 0, c 255, k 255.
					k = (byte) MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, 255.0 * (1 - min)));

					// Bytes are written in the order y, m, c, k, not c, m, y, k.
					target[index2++] = y;
					target[index2++] = m;
					target[index2++] = c;
					target[index2++] = k;
				}
			}
		}
	}

}
