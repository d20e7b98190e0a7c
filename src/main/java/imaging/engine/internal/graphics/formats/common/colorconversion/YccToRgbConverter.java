/*
 * Converts Y, Cb, Cr pixels to three-byte B, G, R output by looking up bytes in the inherited
 * paletteBuffer, where luma picks a base index and four inherited tables indexed by cb and cr add
 * per-channel offsets. convertLine reads packed triples row by row. The interleavePlanes override
 * reads the three planes directly instead of building a scratch buffer.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

public class YccToRgbConverter extends YccConverter {
	@Override
	protected final void convertLine(byte[] src, int firstBitIndex, int lastBitIndex, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
		// baseIndex, the buffer's reported size, is added to every lookup index.
		int baseIndex = this.paletteBuffer.getSize();
		byte[] buffer = this.paletteBuffer.getBytes();
		int[] crToR = YccConverter.crToR;
		int[] cbToG = YccConverter.cbToG;
		int[] crToG = YccConverter.crToG;
		int[] cbToB = YccConverter.cbToB;
		// Packed Y, Cb, Cr triples are converted, width per row for height rows, from the given
		// offsets and line sizes.
		for (int row = 0; row < height; row++) {
			int pos = firstBitIndex + row * this.sourceLineSize;
			int offset = dstOffset + row * dstLineSize;
			for (int col = 0; col < width; col++) {
				byte y = src[pos];
				int cb = src[pos + 1] & 0XFF;
				int cr = src[pos + 2] & 0XFF;
				int baseIdx = (y & 0XFF) + baseIndex;
				byte r = buffer[baseIdx + crToR[cr]];
				// Addition binds tighter than >>, so the two green entries are summed before the
				// shift by 16.
				byte g = buffer[baseIdx + (cbToG[cb] + crToG[cr] >> 16)];
				byte b = buffer[baseIdx + cbToB[cb]];
				dst[offset++] = b;
				dst[offset++] = g;
				dst[offset++] = r;
				pos += 3;
			}
		}
	}

	@Override
	protected final void interleavePlanes(app.forms.imaging.drawing.Rect2 region, byte[][] data, int dataIndex, int startBit, int width, int height, byte[] dst, int dstOffset, int dstLineSize, int planesLineSize) {
		// Gap from the end of one region row to the start of the next within a plane:
		// planesLineSize 100 and width 40 give 60.
		int offset = planesLineSize - region.getWidth();
		int x = region.getX();
		int dataPos = dataIndex + x;
		int baseIndex = this.paletteBuffer.getSize();
		byte[] buffer = this.paletteBuffer.getBytes();
		int[] crToR = YccConverter.crToR;
		int[] cbToG = YccConverter.cbToG;
		int[] crToG = YccConverter.crToG;
		int[] cbToB = YccConverter.cbToB;
		byte[] plane_0 = data[0];
		byte[] plane_1 = data[1];
		byte[] plane_2 = data[2];
		int fromX = x;
		int toX = region.getRight();
		int i = 0;
		// Output is written contiguously from dst[0], three bytes per pixel with no row padding.
		int pos = 0;
		while (i < height) {
			for (int j = fromX; j < toX; j++) {
				byte y = plane_0[dataPos];
				int cb = plane_1[dataPos] & 0XFF;
				int cr = plane_2[dataPos] & 0XFF;
				int baseIdx = (y & 0XFF) + baseIndex;
				byte r = buffer[baseIdx + crToR[cr]];
				byte g = buffer[baseIdx + (cbToG[cb] + crToG[cr] >> 16)];
				byte b = buffer[baseIdx + cbToB[cb]];
				dst[pos++] = b;
				dst[pos++] = g;
				dst[pos++] = r;
				dataPos++;
			}
			dataPos += offset;
			i++;
		}
	}
}
