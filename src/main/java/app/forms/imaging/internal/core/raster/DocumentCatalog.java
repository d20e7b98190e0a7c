/*
 * Writes a 1-bit-per-pixel bitmap into a caller's buffer in the pixel format of the settings'
 * tint. The constructor builds a palette table once. For CMYK tints over 32 bits per pixel,
 * buildPaletteBytes supplies two component arrays; otherwise getPaletteColors converts two colors
 * and packPalette turns them into the packed output bits of every possible source byte.
 * writePixels repeats the constructor's format test to pick the matching table shape. It then
 * fills the intersection of the source and destination rectangles, reading source rows of
 * sourceWidth bits and writing rows bytesPerRow bytes apart.
 */
package app.forms.imaging.internal.core.raster;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.HwbConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;

final class DocumentCatalog {
	private static final byte[] BIT_MASKS = new byte[] {
			(byte) 1, (byte) 2, (byte) 4, (byte) 8, (byte) 16, (byte) 32, (byte) 64, (byte) 0x80,
	};

	private final int bytesPerRow;

	private final byte[] pixelData;

	private final int sourceWidth;

	private final RenderSettings colorModel;

	/**
	 * Two component arrays indexed by one bit in the wide CMYK case; otherwise 256 packed entries
	 * indexed by a whole source byte.
	 */
	private final byte[][] paletteBytes;

	private final int bitsPerPixel;

	DocumentCatalog(byte alpha, byte[] bw1BppIndexedImage, Rect2 bounds, RenderSettings settings, Object context) {
		if (bw1BppIndexedImage == null || bw1BppIndexedImage.length == 0) {
			throw new ArgumentNullException("bw1BppIndexedImage");
		}

		this.bytesPerRow = settings.getQuality();
		PixelFormat palformat = settings.getTint();
		this.bitsPerPixel = palformat.getBitsPerPixel();

		if ((PixelFormat.equalFormats(palformat, PixelFormat.getCmyk32()) ||
		        PixelFormat.equalFormats(palformat, PixelFormat.getCmyk5())) &&
		        palformat.getBitsPerPixel() > 32) {
			this.paletteBytes = DocumentCatalog.buildPaletteBytes(IccProfile.noColor(), IccProfile.alphaMask(), alpha,
					settings, context);
		} else {
			this.paletteBytes = DocumentCatalog
					.packPalette(DocumentCatalog.getPaletteColors(alpha, settings, context), this.bitsPerPixel);
		}

		this.pixelData = bw1BppIndexedImage;
		this.sourceWidth = bounds.getWidth();
		this.colorModel = settings;
	}

	/**
	 * Converts each color on its own as a one-pixel image from the default format to the tint.
	 * Each conversion must return exactly one pixel's bytes, which are reassembled big-endian into
	 * a bpp-bit value.
	 */
	private static int[] convertPalettePair(int color0, int color1, Segmented format, byte alpha,
	        RenderSettings settings, Object context) {
		int bpp = settings.getTint().getBitsPerPixel();
		if (bpp > 32) {
			throw new NotImplementedException("The images with more than 32 bits per pixel are not supported.");
		}

		PixelFormat palformat = PixelFormat.getDefaultFormat();

		byte[] palette = new byte[] {
				(byte) (color0 >> 16), (byte) (color0 >> 8), (byte) color0, alpha,
				(byte) (color1 >> 16), (byte) (color1 >> 8), (byte) color1, alpha,
		};

		Rect2 rect = new Rect2(0, 0, 1, 1);

		ColorConverter converter = PixelConverters.createConverter(1, 1, 4,
		        null,
		        palformat,
		        rect,
		        format,
		        settings.getTint(),
		        4,
		        settings.getWidth(),
		        settings.getImage(),
		        settings.getMask(),
		        settings.getHeight(),
		        context);

		// Bytes per converted pixel, rounded up: 16 bits gives 2 and 4 bits gives 1.
		int dwordcount = (bpp + 7) / 8;

		byte[] buffer = new byte[dwordcount << 1];

		if (converter.convert(rect,
		        palette, 0,
		        buffer, 0) != dwordcount) {
			throw new ArgumentException("Cannot convert to destination file format.");
		}

		if (converter.convert(rect,
		        palette, 4,
		        buffer, dwordcount) != dwordcount) {
			throw new ArgumentException("Cannot convert to destination file format.");
		}

		int[] result = new int[2];

		// Converted values are left-aligned in whole bytes; shift out the unused low bits.
		int rightshift = 8 - bpp % 8;
		// For bpp 4 the shift is 4, so a byte 0xA0 becomes 0xA; multiples of 8 need no shift.
		if (rightshift == 8) {
			rightshift = 0;
		}

		for (int i = 0; i < 2; ++i) {
			int color = 0x00;

			for (int j = 0; j < dwordcount; ++j) {
				color = (color << 8) | (buffer[i * dwordcount + j] & 255);
			}

			color >>= rightshift;

			result[i] = color;
		}

		return result;
	}

	/**
	 * Retries with the first and last entries of the settings' format palette when the default
	 * pair converts to one value, and fails if the two still coincide.
	 */
	static int[] getPaletteColors(byte fileAlpha, RenderSettings settings, Object context) {
		int color0 = IccProfile.noColor();
		int color1 = IccProfile.alphaMask();

		Segmented seg = settings.getFormat();

		int[] result = DocumentCatalog
				.convertPalettePair(color0, color1, seg, fileAlpha, settings, context);

		if (result[0] == result[1]) {
			if (seg != null) {
				result = DocumentCatalog.convertPalettePair(
						seg.getSize(0),
						seg.getSize(seg.getCount() - 1),
						seg,
						fileAlpha,
						settings,
						context);
			}
		}

		if (result[0] == result[1]) {
			throw new ArgumentException(
			        "Palette does not have enough color entries",
			        "palette");
		}

		return result;
	}

	// For every source byte, packs the colors of its eight bits as consecutive bpp-bit fields.
	private static byte[][] packPalette(int[] palette, int bpp) {
		byte[][] buffer = new byte[256][];
		// Eight pixels of bpp bits fill exactly bpp bytes, for example 4 bytes at 4 bits per
		// pixel.
		int bytecount = (bpp * 8 + 7) / 8;

		for (int i = 0; i < 256; ++i) {
			byte[] working = new byte[bytecount];
			buffer[i] = working;

			int workZ = 0;
			int temp = 0;
			int bufferIndex = 0;

			for (int j = 0; j < 8; ++j) {
				int colorIndex = (DocumentCatalog.BIT_MASKS[j] & 0xff & i) >> j;

				int color = palette[colorIndex];

				// temp fills from its top bit down, so bit 0's pixel lands in the high bits of the
				// first byte; at bpp 4 and i = 1 that byte is palette[1] then palette[0]. Each
				// color must fit in bpp bits, as convertPalettePair's shift leaves it.
				temp = temp | (color << (32 - bpp - workZ));
				workZ += bpp;

				while (workZ >= 8) {
					working[bufferIndex] = (byte) (temp >> 24);
					bufferIndex += 1;
					workZ -= 8;
					temp <<= 8;
				}
			}

			if (workZ > 0) {
				working[bufferIndex] = (byte) (temp >> 24);
			}
		}

		return buffer;
	}

	/**
	 * Builds component arrays for color0 and color1 from their three color bytes. CMYK tints
	 * convert these from RGB into four bytes each, and Cmyk5 appends alpha as a fifth byte.
	 */
	static byte[][] buildPaletteBytes(int color0, int color1, byte alpha, RenderSettings settings, Object context) {
		PixelFormat tintformat = settings.getTint();
		byte[] palette = new byte[] {
				(byte) (color0 >> 16), (byte) (color0 >> 8), (byte) color0,
				(byte) (color1 >> 16), (byte) (color1 >> 8), (byte) color1,
		};

		if (PixelFormat.equalFormats(tintformat, PixelFormat.getCmyk32())
		 || PixelFormat.equalFormats(tintformat, PixelFormat.getCmyk5())) {

			PixelFormat mediaformat = PixelFormat.getRgb24();

			Rect2 rect = new Rect2(0, 0, 2, 1);

			ColorConverter converter = new HwbConverter();
			converter.initialize(
					2, 1, 6,
					null,
					mediaformat,
					rect,
					null,
					PixelFormat.getCmyk32(),
					8,
					settings.getWidth(),
					null,
					null,
					0,
					context);

			byte[] newPalette = new byte[8];

			converter.convert(rect,
					palette, 0,
					newPalette, 0);

			palette = newPalette;
		}

		// The reads at indices 4 to 7 need the eight-byte converted palette; the constructor calls
		// this only for CMYK tints, which take that path.
		byte[] pal1;
		byte[] pal2;

		if (PixelFormat.equalFormats(tintformat, PixelFormat.getCmyk5())) {
			pal1 = new byte[] {
					palette[0], palette[1], palette[2], palette[3], alpha,
			};
			pal2 = new byte[] {
					palette[4], palette[5], palette[6], palette[7], alpha,
			};
		} else {
			pal1 = new byte[] { palette[0], palette[1], palette[2], palette[3], };
			pal2 = new byte[] { palette[4], palette[5], palette[6], palette[7], };
		}

		return new byte[][] { pal1, pal2, };
	}

	/**
	 * Destination offsets are relative to destrect, and the branch taken must match the table
	 * shape chosen in the constructor.
	 */
	final void writePixels(Rect2 srcrect, byte[] destBuffer, Rect2 destrect) {
		if ((PixelFormat.equalFormats(this.colorModel.getTint(), PixelFormat.getCmyk32())
		 || PixelFormat.equalFormats(this.colorModel.getTint(), PixelFormat.getCmyk5()))
		 && this.colorModel.getTint().getBitsPerPixel() > 32) {
			// Wide formats: copy the component bytes of each pixel's palette entry.
			final Rect2 rect = Rect2.intersection(srcrect, destrect);

			final byte[] pixels = this.pixelData;
			final int componentCount = this.colorModel.getTint().getComponentCount();

			// Padding skipped after each destination row; for example, quality 20 with 3 pixels of
			// 5 components leaves 5 bytes.
			final int vi = this.colorModel.getQuality() - rect.getWidth() * componentCount;
			int mi = 0;
			int n = 0;
			int z = 0;

			for (int y = 0; y < rect.getHeight(); ++y) {
				for (int x = 0; x < rect.getWidth(); ++x) {
					// Source bits are read in order from the first byte, lowest bit first, with no
					// realignment between rows.
					if (n == 8) {
						n = 0;
						mi += 1;
					}

					// num is 0 or 1 and selects one of the two component arrays.
					byte num = (byte) ((pixels[mi] & 255) >> n & 1);
					final byte[] mpal = this.paletteBytes[num & 255];
					for (int m = 0; m < componentCount; ++m) {
						final int k = mpal[m];

						destBuffer[z] = (byte) k;

						z += 1;
					}

					n += 1;
				}

				z += vi;
			}

			return;
		}

		// Bit-packed formats: stream the packed palette bits of each source byte into the destination rows.
		final Rect2 srcr = Rect2.intersection(srcrect, destrect);
		final int bitsPerPixel = this.bitsPerPixel;
		// Positions are in bits, so a destination row may start mid-byte; renderOffset points at
		// the byte holding the first bit.
		final int bitOffset = (srcr.getX() - destrect.getX()) * bitsPerPixel;
		// Bit position inside the first destination byte of each row; x = 3 at 2 bits per pixel
		// gives 6.
		final int startBitIndex = srcr.getX() * bitsPerPixel % 8;

		// bitMapOffset is the source bit of each row's first pixel, because source rows are
		// sourceWidth bits long.
		for (int y = 0, renderOffset =
		        bitOffset / 8 + (srcr.getTop() - destrect.getTop()) * this.bytesPerRow,
		        bitMapOffset =
		                srcr.getTop() * this.sourceWidth + srcr.getX(); y < srcr.getHeight(); ++y) {
			int lineOffset = bitMapOffset % 8;
			int position = bitMapOffset / 8;
			int rowLen = srcr.getWidth();
			int lineLen = MathUtils.minInt(8 - lineOffset, rowLen);

			// Turns the pixel offset into a bit offset within the packed entry; at 2 bits per
			// pixel, pixel 5 is bit 10, which is byte 1, bit 2.
			lineOffset *= bitsPerPixel;
			int position2 = lineOffset / 8;
			lineOffset %= 8;

			int workBits = startBitIndex;
			int workValue;
			int wokingIndex = renderOffset;
			if (workBits != 0) {
				// Keeps the destination's top startBitIndex bits, which belong to earlier pixels
				// sharing this byte; for 6 the mask is 0xFC.
				workValue = destBuffer[renderOffset] & 0xff & ~((256 >> startBitIndex) - 1);
			} else {
				workValue = 0;
				workBits = 0;
			}
			while (lineLen > 0) {
				byte[] newpix = this.paletteBytes[this.pixelData[position] & 255];

				int bitsToGet = bitsPerPixel * lineLen;

				do {
					// workValue is a top-aligned accumulator: each packed byte, minus its first
					// lineOffset bits, goes just below the workBits already pending.
					workValue = workValue | ((byte) ((newpix[position2] & 255) << lineOffset) & 255) <<
					        32 - 8 - workBits;

					workBits += 8 - lineOffset;
					bitsToGet -= 8 - lineOffset;

					// A negative count means the byte held bits past the row's last pixel, and
					// those bits are not counted.
					if (bitsToGet < 0) {
						workBits += bitsToGet;
					}

					// Flushes whole bytes once over 24 bits are pending, so the next 8-bit OR
					// still fits in 32 bits, or when this source byte is finished.
					if (workBits > 24 || bitsToGet <= 0) {
						while (workBits >= 8) {
							destBuffer[wokingIndex++] = (byte) (workValue >> 24);
							workValue <<= 8;
							workBits -= 8;
						}
					}

					++position2;
					lineOffset = 0;
				} while (bitsToGet > 0);

				position2 = 0;
				lineOffset = 0;
				rowLen -= lineLen;
				position += 1;
				lineLen = MathUtils.minInt(8, rowLen);
			}

			// Merges the leftover bits into the last byte and keeps the destination's low bits;
			// with 3 pending bits the mask is 0x1F.
			if (workBits > 0) {
				byte basis = destBuffer[wokingIndex];
				int mask = (1 << 8 - workBits) - 1;
				destBuffer[wokingIndex] = (byte) ((basis & 0xff & mask) & 0xff |
				        ((workValue >> 24) & 0xff & ~mask) & 0xff);
			}

			bitMapOffset += this.sourceWidth;
			renderOffset += this.bytesPerRow;
		}
	}

}
