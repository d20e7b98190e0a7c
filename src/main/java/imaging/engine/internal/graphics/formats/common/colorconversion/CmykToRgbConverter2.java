/*
 * Converts pixels of four inverted bytes, plus a trailing alpha byte when the source format has
 * five components, into four-byte B, G, R, alpha output through a shared RGB helper.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class CmykToRgbConverter2 extends ColorConverter {
	@Override
	protected final void convertLine(byte[] src, int firstBitIndex, int lastBitIndex, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
		boolean hasAlpha = this.sourceFormat.getComponentCount() == 5;
		int[] rgb = new int[3];
		int[] cmyk = new int[4];
		for (int i = 0; i < height; i++) {
			int srcOffset = this.sourceLineSize * i + firstBitIndex;
			int dstPos = i * dstLineSize + dstOffset;
			for (int j = 0; j < width; j++) {
				// Inverting maps 0 to 255 and 255 to 0; the cmyk and rgb arrays are reused for
				// every pixel.
				cmyk[0] = 255 - (src[srcOffset++] & 0XFF);
				cmyk[1] = 255 - (src[srcOffset++] & 0XFF);
				cmyk[2] = 255 - (src[srcOffset++] & 0XFF);
				cmyk[3] = 255 - (src[srcOffset++] & 0XFF);
				Rgb555Utils.Rgb.blendWithAlpha(cmyk, rgb);
				dst[dstPos++] = (byte) rgb[2];
				dst[dstPos++] = (byte) rgb[1];
				dst[dstPos++] = (byte) rgb[0];
				// With only four source components, alpha is written as -1, i.e. 0xFF.
				dst[dstPos++] = hasAlpha ? src[srcOffset++] : -1;
			}
		}
	}
}
