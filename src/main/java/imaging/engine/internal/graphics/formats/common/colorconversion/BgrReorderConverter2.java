/*
 * Repacks four-byte source pixels into three-byte destination pixels, writing the first three
 * bytes in reverse order and dropping the fourth.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class BgrReorderConverter2 extends ColorConverter {
	@Override
	protected final void convertLine(byte[] src, int firstBitIndex, int lastBitIndex, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
		for (int i = 0; i < height; i++) {
			// firstBitIndex serves as a byte offset here; source rows step by sourceLineSize and
			// destination rows by dstLineSize.
			int pos = this.sourceLineSize * i + firstBitIndex;
			int offset = i * dstLineSize + dstOffset;
			for (int j = 0; j < width; j++) {
				byte r = src[pos++];
				byte g = src[pos++];
				byte b = src[pos++];
				// the fourth source byte is skipped
				pos++;
				dst[offset++] = b;
				dst[offset++] = g;
				dst[offset++] = r;
			}
		}
	}
}
