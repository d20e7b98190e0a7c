/*
 * Turns four-byte B, G, R, A pixels into two-byte luma and alpha pairs.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class LumaAlphaConverter2 extends ColorConverter {
	@Override
	protected final void convertLine(byte[] src, int firstBitIndex, int lastBitIndex, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
		for (int i = 0; i < height; i++) {
			int srcOffset = this.sourceLineSize * i + firstBitIndex;
			int dstPos = i * dstLineSize + dstOffset;
			for (int j = 0; j < width; j++) {
				byte b = src[srcOffset++];
				byte g = src[srcOffset++];
				byte r = src[srcOffset++];
				byte a = src[srcOffset++];
				// The weights, in ten-thousandths, sum to 10000, so white gives 2550000 / 10000 =
				// 255 and results stay within 0..255.
				int luma = (r & 0XFF) * 2126 + (g & 0XFF) * 7152 + (b & 0XFF) * 722;
				dst[dstPos++] = (byte) (luma / 10000);
				dst[dstPos++] = a;
			}
		}
	}
}
