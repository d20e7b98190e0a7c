/*
 * Translates packed palette-index pixels through a 256-entry byte table that onInitialized builds
 * once, so convertLine only looks up whole source bytes. Each table entry splits its index into 8
 * / srcBitsPerPixel pixels, most significant first. It maps each pixel to a new index and packs
 * the results back at the same bit positions. onInitialized must run before convertLine reads
 * lookupTable.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import app.forms.imaging.drawing.Segmented;

final class PaletteConverter2 extends ColorConverter {
	private byte[] lookupTable;

	@Override
	protected final void onInitialized() {
		final Segmented oseg = this.sourceBuffer;
		if (oseg == null) {
			throw new ArgumentNullException("SourcePalette");
		}
		if (this.destBuffer == null) {
			throw new ArgumentNullException("DestinationColorPalette");
		}
		// maps every source byte (several packed pixels) to its converted byte
		lookupTable = new byte[256];

		// Example with srcBitsPerPixel 4: 16 colors, 2 pixels per byte and mask 15, so byte 0x3A
		// yields index 3 and then index 10.
		final int numColors = 1 << srcBitsPerPixel;
		final int numPixelsPerByte = 8 / srcBitsPerPixel;
		final int mask = numColors - 1;
		// With an output stride of 2, the new index comes from the map returned by
		// validateIndexMap. Otherwise it comes from the offsets and from the reader over the
		// destination buffer.
		if (outputStride == 2) {
			final byte[] indexMap = validateIndexMap(alphaConverter, sourceFormat, sourceFormat, numColors, numColors);
			int index = 0;
			while (index < 256) {
				int byte1 = index;
				int srcPixelSize = 8 - srcBitsPerPixel;
				byte byte2 = 0;
				for (int i = 0; i < numPixelsPerByte; i++) {
					final int colorIndex = (byte1 >> srcPixelSize) & mask;
					byte2 |= (indexMap[colorIndex]) << srcPixelSize;

					srcPixelSize -= srcBitsPerPixel;
				}
				lookupTable[index] = byte2;

				index++;
			}
		} else {
			final int[] offsets = ColorConverter.ensureCapacity(oseg, srcBitsPerPixel).getOffsets();
			final CachedIndexReader cachedCi = new CachedIndexReader(this.destBuffer);

			int index = 0;
			while (index < 256) {
				int byte1 = index;
				int srcPixelSize = 8 - srcBitsPerPixel;
				byte byte2 = 0;
				for (int i = 0; i < numPixelsPerByte; i++) {
					final int colorIndex = offsets[(byte1 >> srcPixelSize) & mask];
					int index2 = cachedCi.getSpacing(colorIndex);
					// An index above mask would not fit in the pixel's bit field, so transparency
					// is used in its place.
					if (index2 > mask) {
						index2 = this.transparency;
					}
					byte2 |= index2 << srcPixelSize;
					srcPixelSize -= srcBitsPerPixel;
				}
				lookupTable[index] = byte2;

				index++;
			}
		}
	}

	@Override
	protected final void convertLine(final byte[] source, int sourceOffset, int bitOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {
		// This is the number of source bytes that the row's bits touch. Example: width 5 at 4 bits
		// with bitOffset 0 spans (20 - 1) / 8 - 0 + 1 = 3 bytes. Each byte is translated whole,
		// including any bits in it that lie outside the row.
		final int numChunks = ((((width * srcBitsPerPixel) + bitOffset) - 1) / 8) - (bitOffset / 8) + 1;

		int numRow = 0;
		while (numRow < height) {
			int index1 = (numRow * sourceLineSize) + sourceOffset;
			int index2 = (numRow * destStride) + destOffset;

			int iteration = 0;
			while (iteration < numChunks) {
				dest[index2 + iteration] = lookupTable[source[index1 + iteration] & 0xFF];

				iteration++;
			}

			numRow++;
		}
	}

}
