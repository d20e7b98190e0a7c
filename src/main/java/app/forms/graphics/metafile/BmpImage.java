/*
 * Holds one bitmap in two forms: a decoded BufferedImage and a complete BMP file in a byte array
 * whose first 14 bytes are the file header. The constructor encodes an image into that layout.
 * loadFromBuffer, loadDib and loadIconData rebuild the file from raw DIB bytes or a compact row
 * format, then decode it with ImageIO. When ImageIO yields nothing they fall back to decodeImage,
 * which rasterizes the pixels itself. The size and copy methods hand out the bytes after the file
 * header. writeIconData and estimateEncodedSize produce and size the compact row format that
 * loadIconData reads back.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * When data is set, it starts with the 14-byte file header and dataSize counts the DIB bytes after
 * it; every size and copy method relies on that split.
 */
final class BmpImage {
	/**
	 * Leaves data null, so the size methods return 0 and copyTo and writeTo write nothing.
	 */
	BmpImage() {
	}

	/**
	 * Stores the compression code in result[0], which must hold at least one element: 3 for the
	 * 32-bit bitfield layout and 0 for every other layout.
	 */
	BmpImage(BufferedImage source, boolean flag, int[] result) throws SyncException {
		image = source;
		ColorModel colorModel = source.getColorModel();

		if (!colorModel.hasAlpha()) {
			// Only indexed models of at most 8 bits get a palette; every other opaque model falls
			// through to 24-bit pixels read with getRGB.
			if (colorModel instanceof IndexColorModel && colorModel.getPixelSize() <= 8) {
				IndexColorModel indexColorModel = (IndexColorModel) colorModel;
				int pixelSize = indexColorModel.getPixelSize();
				byte bits;

				// Rounds the model's pixel size up to a BMP depth, so a 3-bit palette is stored as
				// 4 bits per index.
				if (pixelSize <= 1) {
					bits = 1;
				} else if (pixelSize <= 2) {
					bits = 2;
				} else if (pixelSize <= 4) {
					bits = 4;
				} else {
					bits = 8;
				}

				int paletteSize = 1 << bits;
				int width = source.getWidth();
				int height = source.getHeight();
				// Rows are padded to 4 bytes: width 10 at 4 bits gives (40 + 31) / 32 = 2 words,
				// so 8 bytes per row.
				int scanLineSize = (width * bits + 31) / 32 << 2;
				int imgDataSize = scanLineSize * height;
				// 54 covers the 14-byte file header plus the 40-byte info header, and each palette
				// entry takes 4 bytes; at 4 bits that is 54 + 64 = 118.
				int headerSize = 54 + (paletteSize << 2);
				data = new byte[headerSize + imgDataSize];
				writeFileHeader(headerSize);
				writeInfoHeader(40, bits, 0, imgDataSize, 0, 0, source.getWidth(), source.getHeight());

				int i;
				int pos = 54;

				// Writes all 1 << bits entries in blue, green, red order with a zero fourth byte,
				// so the palette length matches headerSize.
				for (i = 0; i < paletteSize; ++i) {
					data[pos++] = (byte) indexColorModel.getBlue(i);
					data[pos++] = (byte) indexColorModel.getGreen(i);
					data[pos++] = (byte) indexColorModel.getRed(i);
					data[pos++] = 0;
				}

				WritableRaster writableRaster = source.getRaster();
				int rasterWidth = source.getWidth();
				int rasterHeight = source.getHeight();

				// pack the palette indices of each row into bytes, highest bits first
				for (int y = 0; y < rasterHeight; ++y) {
					// Each row restarts at its own padded offset, so padding bytes stay at the
					// zero they were allocated with.
					int rowPos = headerSize + scanLineSize * y;
					int bitPos = 0;
					byte packed = 0;

					for (int x = 0; x < rasterWidth; ++x) {
						int sample = writableRaster.getSample(x, y, 0);

						// A full byte is flushed only when the next sample arrives; the last byte
						// of a row is handled after the loop.
						if (bitPos >= 8) {
							data[rowPos++] = packed;
							bitPos = 0;
							packed = 0;
						}

						// Places indices from the high bits down: at 4 bits the first sample
						// shifts by 4 and the second by 0, so samples 3 and 5 pack to 0x35.
						packed |= sample << (8 - bits - bitPos);
						bitPos += bits;
					}

					// Stores a partly filled last byte, for example the single leftover index of
					// an odd-width 4-bit row.
					if (bitPos > 0) {
						data[rowPos] = packed;
					}
				}
			} else {
				int scanLineSize = (source.getWidth() * 24 + 31) / 32 << 2;
				int imgDataSize = scanLineSize * source.getHeight();
				data = new byte[imgDataSize + 54];
				writeFileHeader(54);
				writeInfoHeader(40, 24, 0, imgDataSize, 0, 0, source.getWidth(), source.getHeight());

				for (int i = 0; i < source.getHeight(); ++i) {
					int pos = 54 + i * scanLineSize;

					for (int j = 0; j < source.getWidth(); ++j) {
						// getRGB returns packed ARGB, so the low byte is blue; blue, green and red
						// are written in that order and alpha is dropped.
						int color = source.getRGB(j, i);
						data[pos++] = (byte) color;
						data[pos++] = (byte) (color >> 8);
						data[pos++] = (byte) (color >> 16);
					}
				}
			}

			result[0] = 0;
		} else {
			if (!(colorModel instanceof IndexColorModel) || source.getColorModel().getPixelSize() > 8) {
				// 32 bit BGRA with a BITMAPV4HEADER and explicit channel masks
				int i = source.getWidth() * source.getHeight() << 2;
				data = new byte[i + 122];
				int pos = 122;
				writeFileHeader(122);
				writeInfoHeader(108, 32, 3, i, 0, 0, source.getWidth(), source.getHeight());
				// The red, green, blue and alpha masks written into the header extension after the
				// first 40 bytes select the matching bytes of the ARGB values copied below.
				EmfMetafileReader.putInt(data, 54, 16711680);
				EmfMetafileReader.putInt(data, 58, 65280);
				EmfMetafileReader.putInt(data, 62, 255);
				EmfMetafileReader.putInt(data, 66, -16777216);
				EmfMetafileReader.putInt(data, 70, 544106839);
				// Zeroes the rest of the extended header; bytes up to offset 122 are already zero
				// from allocation.
				Arrays.fill(data, 74, 108, (byte) 0);

				for (int j = 0; j < source.getHeight(); ++j) {
					for (int k = 0; k < source.getWidth(); ++k) {
						// Rows go out in top-down order, which matches the negative height written
						// by writeInfoHeader.
						EmfMetafileReader.putInt(data, pos, source.getRGB(k, j));
						pos += 4;
					}
				}

				result[0] = 3;
			} else {
				// Indexed with alpha: same packing as the opaque branch, but each palette entry's
				// fourth byte carries that entry's alpha.
				IndexColorModel indexColorModel = (IndexColorModel) colorModel;
				int pixelSize = indexColorModel.getPixelSize();
				byte bits;

				if (pixelSize <= 1) {
					bits = 1;
				} else if (pixelSize <= 2) {
					bits = 2;
				} else if (pixelSize <= 4) {
					bits = 4;
				} else {
					bits = 8;
				}

				int paletteSize = 1 << bits;
				int width = source.getWidth();
				int height = source.getHeight();
				int scanLineSize = (width * bits + 31) / 32 << 2;
				int imgDataSize = scanLineSize * height;
				int headerSize = 54 + (paletteSize << 2);
				data = new byte[headerSize + imgDataSize];
				writeFileHeader(headerSize);
				writeInfoHeader(40, bits, 0, imgDataSize, 0, 0, source.getWidth(), source.getHeight());

				int i;
				int pos = 54;

				for (i = 0; i < paletteSize; ++i) {
					data[pos++] = (byte) indexColorModel.getBlue(i);
					data[pos++] = (byte) indexColorModel.getGreen(i);
					data[pos++] = (byte) indexColorModel.getRed(i);
					data[pos++] = (byte) indexColorModel.getAlpha(i);
				}

				WritableRaster writableRaster = source.getRaster();
				int rasterWidth = source.getWidth();
				int rasterHeight = source.getHeight();

				// pack the palette indices of each row into bytes, highest bits first
				for (int y = 0; y < rasterHeight; ++y) {
					int rowPos = headerSize + scanLineSize * y;
					int bitPos = 0;
					byte packed = 0;

					for (int x = 0; x < rasterWidth; ++x) {
						int sample = writableRaster.getSample(x, y, 0);

						if (bitPos >= 8) {
							data[rowPos++] = packed;
							bitPos = 0;
							packed = 0;
						}

						packed |= sample << (8 - bits - bitPos);
						bitPos += bits;
					}

					if (bitPos > 0) {
						data[rowPos] = packed;
					}
				}

				result[0] = 0;
			}
		}

		// Excludes the 14-byte file header, which copyTo and writeTo skip.
		dataSize = data.length - 14;
	}

	// Re-encodes the image as PNG (with four trailing zero bytes) and reads it back.
	private static BufferedImage roundTripPng(BufferedImage image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", baos);
			baos.write(0);
			baos.write(0);
			baos.write(0);
			baos.write(0);
			image = ImageIO.read(new ByteArrayInputStream(baos.toByteArray()));
		} catch (IOException | IndexOutOfBoundsException ignored) {
		}
		return image;
	}

	/**
	 * Wraps pixels in a DirectColorModel built from the given channel masks, with an alpha mask
	 * only when am is non-zero; depths other than up to 8, 16, 24 or 32 return null.
	 */
	private static BufferedImage buildRasterImage(int w, int h, byte[] data, int pos, int bpp, int rm, int gm, int bm, int am, int scanLineSize) {
		boolean hasAlpha = am != 0;
		int absH = Math.abs(h);
		// positive height means the rows are stored bottom-up
		if (h > 0) {
			pos += scanLineSize * (absH - 1);
			scanLineSize = -scanLineSize;
		}
		ColorModel cm = hasAlpha ? new DirectColorModel(bpp, rm, gm, bm, am) : new DirectColorModel(bpp, rm, gm, bm);
		int bytePerPixel = bpp / 8;
		DataBuffer imgData = null;
		// Takes one byte per pixel and advances by bpp / 8 bytes.
		if (bpp <= 8) {
			int total = w * absH, j;
			byte[] bs = new byte[total];
			byte[] raster = bs;
			total = 0;
			for (int y = 0; y < absH; ++y) {
				j = pos;
				for (int x = 0; x < w; ++x) {
					raster[total++] = data[j];
					j += bytePerPixel;
				}
				pos += scanLineSize;
			}
			imgData = new DataBufferByte(raster, bs.length);
		} else if (bpp == 16) {
			int total = w * absH;
			short[] shs = new short[total];
			short[] raster = shs;
			total = 0;
			for (int y = 0; y < absH; ++y) {
				int j = pos;
				for (int x = 0; x < w; ++x) {
					raster[total++] = EmfMetafileReader.readShort(data, j);
					j += bytePerPixel;
				}
				pos += scanLineSize;
			}
			imgData = new DataBufferUShort(raster, shs.length);
		} else if (bpp == 24) {
			int total = w * absH;
			int[] pixs = new int[total];
			int[] raster = pixs;
			total = 0;
			for (int y = 0; y < absH; ++y) {
				int j = pos;
				for (int x = 0; x < w; ++x) {
					// Assembles a pixel from three consecutive bytes, with the byte at j + 2
					// placed in bits 16 to 23 and the byte at j in the low byte.
					raster[total++] = (data[j + 2] << 16) + (data[j + 1] << 8) + data[j];
					j += bytePerPixel;
				}
				pos += scanLineSize;
			}
			imgData = new DataBufferInt(raster, pixs.length);
		} else if (bpp == 32) {
			int total = w * absH;
			int[] pixs = new int[total];
			int[] raster = pixs;
			total = 0;
			for (int y = 0; y < absH; ++y) {
				int j = pos;
				for (int x = 0; x < w; ++x) {
					raster[total++] = EmfMetafileReader.readInt(data, j);
					j += bytePerPixel;
				}
				pos += scanLineSize;
			}
			imgData = new DataBufferInt(raster, pixs.length);
		} else {
			return null;
		}
		WritableRaster raster = WritableRaster.createWritableRaster(cm.createCompatibleSampleModel(w, absH), imgData, null);
		return new BufferedImage(cm, raster, false, null);
	}

	// Tells whether the rows of pixel data described by the header lie within the buffer.
	private static boolean rowsFit(byte[] data, int pos, int w, int h, int bpp, long stride) {
		// Rejects negative widths, non-positive depths and offsets outside the buffer; capping w *
		// bpp at a quarter of Integer.MAX_VALUE keeps callers' (w * bpp << 2) + 31 within int.
		if (w < 0 || bpp <= 0 || pos < 0 || pos > data.length || (long) w * bpp > Integer.MAX_VALUE / 4) {
			return false;
		}
		long rows = Math.abs((long) h);
		// A zero height needs no pixel bytes, so any position within the buffer fits.
		if (rows == 0) {
			return true;
		}
		long rowBytes = ((long) w * bpp + 7) / 8;
		// The last row starts stride * (rows - 1) bytes in and needs only its used bytes: w = 3,
		// bpp = 24, h = 2, stride 12 needs 12 + 9 = 21 bytes after pos.
		return stride * (rows - 1) + rowBytes <= data.length - pos;
	}

	/**
	 * Fills the 40 bytes after the file header; xPelsPerMeter and yPelsPerMeter are not written
	 * from the parameters.
	 */
	private void writeInfoHeader(int infoSize, int bitCount, int compression, int imageSize, int xPelsPerMeter, int yPelsPerMeter, int width, int height) {
		EmfMetafileReader.putInt(data, 14, infoSize);
		EmfMetafileReader.putInt(data, 18, width);
		// Stores the height negated, which marks the rows as top-down to match the order the
		// writers copy them in.
		EmfMetafileReader.putInt(data, 22, -height);
		EmfMetafileReader.putShort(data, 26, (short) 1);
		EmfMetafileReader.putShort(data, 28, (short) bitCount);
		EmfMetafileReader.putInt(data, 30, compression);
		EmfMetafileReader.putInt(data, 34, imageSize);
		// Zeroes the resolution and both color count fields, so readers take the palette size from
		// the bit depth.
		EmfMetafileReader.putInt(data, 38, 0);
		EmfMetafileReader.putInt(data, 42, 0);
		EmfMetafileReader.putInt(data, 46, 0);
		EmfMetafileReader.putInt(data, 50, 0);
	}

	/**
	 * Fallback decoder for the BMP files built in this class. It parses the header itself and
	 * returns null for unsupported or truncated input.
	 */
	private static BufferedImage decodeImage(byte[] imgFile, int[] scanLineSize) {
		int imgPos = EmfMetafileReader.readInt(imgFile, 10);
		int infoHeaderSize = EmfMetafileReader.readInt(imgFile, 14);
		int w;
		int h;
		int bpp;
		int type;
		int rm = 0;
		int gm = 0;
		int bm = 0;
		int am = 0;
		// A 12-byte core header stores width, height and depth as 16-bit fields and has no
		// compression field, so it is treated as uncompressed.
		if (infoHeaderSize == 12) {
			w = EmfMetafileReader.readShort(imgFile, 18);
			h = EmfMetafileReader.readShort(imgFile, 20);
			bpp = EmfMetafileReader.readShort(imgFile, 24);
			type = 0;
		} else {
			w = EmfMetafileReader.readInt(imgFile, 18);
			h = EmfMetafileReader.readInt(imgFile, 22);
			bpp = EmfMetafileReader.readShort(imgFile, 28);
			type = EmfMetafileReader.readInt(imgFile, 30);
			// Channel masks start at offset 54, right after a 40-byte header; the alpha mask is
			// read only when the header is longer than 52 bytes.
			if (infoHeaderSize > 40 || type == 3) {
				rm = EmfMetafileReader.readInt(imgFile, 54);
				gm = EmfMetafileReader.readInt(imgFile, 58);
				bm = EmfMetafileReader.readInt(imgFile, 62);
				if (infoHeaderSize > 52) {
					am = EmfMetafileReader.readInt(imgFile, 66);
				}
			}
		}
		int absH = Math.abs(h);
		int pos = imgPos;
		BufferedImage img = null;
		if (type != 0) {
			switch (type) {
			// Compression codes 4 and 5 carry an embedded JPEG or PNG stream from the pixel offset
			// to the end, which ImageIO decodes directly.
			case 4:
			case 5:
				// embedded JPEG or PNG data
				try {
					img = ImageIO.read(new ByteArrayInputStream(imgFile, imgPos, imgFile.length - imgPos));
				} catch (IOException ignored) {
				}
				return img;
			case 3:
				if (!rowsFit(imgFile, imgPos, w, h, bpp, (((long) w * bpp << 2) + 31) / 32)) {
					return null;
				}
				img = buildRasterImage(w, absH, imgFile, imgPos, bpp, rm, gm, bm, am, ((w * bpp << 2) + 31) / 32);
				break;
			default:
				return null;
			}
		} else {
			// Checks the 4-byte aligned rows against the buffer before any pixel or palette byte
			// is read.
			if (!rowsFit(imgFile, imgPos, w, h, bpp, ((long) w * bpp + 31) / 32 << 2)) {
				return null;
			}
			int rowStride = (w * bpp + 31) / 32 << 2;
			// Palette entries are stored blue, green, red, reserved and are reordered to red,
			// green, blue; three entries are read, but the model uses only the first two.
			if (bpp == 1) {
				byte[] pal = new byte[9];
				byte[] palette = pal;
				int i = 0;
				for (int j = 0; j < 3; ++j) {
					pos = infoHeaderSize + 14 + (j << 2);
					palette[i++] = imgFile[pos + 2];
					palette[i++] = imgFile[pos + 1];
					palette[i++] = imgFile[pos];
				}
				IndexColorModel indexcolormodel = new IndexColorModel(bpp, 2, pal, 0, false);
				img = createImageFromRows(indexcolormodel, w, absH, imgFile, imgPos, bpp, rowStride);
			} else if (bpp <= 8) {
				// Takes the entry count from the gap between the header and the pixel data: offset
				// 1078 with a 40-byte header gives (1078 - 54) / 4 = 256 colors.
				int numberOfColors = (imgPos - 14 - infoHeaderSize) / 4;
				byte[] pal = new byte[numberOfColors * 3 + 3];
				byte[] palette = pal;
				int i = 0;
				for (int j = 0; j < numberOfColors; ++j) {
					pos = infoHeaderSize + 14 + (j << 2);
					palette[i++] = imgFile[pos + 2];
					palette[i++] = imgFile[pos + 1];
					palette[i++] = imgFile[pos];
				}
				IndexColorModel indexcolormodel = new IndexColorModel(bpp, numberOfColors, pal, 0, false);
				img = createImageFromRows(indexcolormodel, w, absH, imgFile, imgPos, bpp, rowStride);
			} else if (bpp == 16) {
				// 16-bit pixels use 5 bits per channel, with red in bits 10 to 14.
				img = buildRasterImage(w, h, imgFile, imgPos, bpp, 31744, 992, 31, am, rowStride);
			} else if (bpp == 24) {
				ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, 1, 0);
				return img;
			} else {
				// All remaining depths go to buildRasterImage, which returns null for depths it
				// does not handle.
				img = buildRasterImage(w, absH, imgFile, imgPos, bpp, 255, 65280, 16711680, 0, rowStride);
			}
		}
		// Every raster decoded here goes through roundTripPng before being returned.
		return roundTripPng(img);
	}

	/**
	 * Writes the signature, the total file length and the pixel data offset, so data must already
	 * be allocated at its final size.
	 */
	private void writeFileHeader(int pixelOffset) {
		data[0] = 66;
		data[1] = 77;
		EmfMetafileReader.putInt(data, 2, data.length);
		EmfMetafileReader.putInt(data, 6, 0);
		EmfMetafileReader.putInt(data, 10, pixelOffset);
	}

	/**
	 * Copies rows into a packed buffer in top-to-bottom order; for depths up to 8 each row keeps
	 * only its (w * bpp + 7) / 8 used bytes and drops the source padding.
	 */
	private static BufferedImage createImageFromRows(ColorModel cm, int w, int h, byte[] data, int pos, int bpp, int scanLineSize) {
		int absH = Math.abs(h);
		int rowDataSize = w * bpp;
		// Sizes the buffer with rows rounded to 16 bits, e.g. 10 pixels at 4 bits gives (40 + 15)
		// / 16 << 1 = 6 bytes; the shift and the later divide by 4 cancel.
		int minScanLineSize = (rowDataSize + 15) / 16 << 1;
		int imgDataSize = minScanLineSize * absH << 2;
		imgDataSize = (imgDataSize + 3) / 4;
		byte[] imgData = new byte[imgDataSize];
		// positive height means the rows are stored bottom-up
		if (h > 0) {
			pos += scanLineSize * (absH - 1);
			scanLineSize = -scanLineSize;
		}
		int out = 0;
		if (bpp <= 8) {
			int rowDataSizeBytes = (rowDataSize + 7) / 8;
			for (int y = 0; y < absH; ++y) {
				int rowPos = pos;
				for (int x = 0; x < rowDataSizeBytes; ++x) {
					imgData[out++] = data[rowPos++];
				}
				pos += scanLineSize;
			}
		} else if (bpp == 16) {
			for (int y = 0; y < absH; ++y) {
				int rowPos = pos;
				for (int x = 0; x < w; ++x) {
					imgData[out++] = data[rowPos + 1];
					imgData[out++] = data[rowPos];
					rowPos += 2;
				}
				pos += scanLineSize;
			}
		} else if (bpp == 24) {
			for (int y = 0; y < absH; ++y) {
				int rowPos = pos;
				for (int x = 0; x < w; ++x) {
					imgData[out++] = data[rowPos + 2];
					imgData[out++] = data[rowPos + 1];
					imgData[out++] = data[rowPos];
					rowPos += 3;
				}
				pos += scanLineSize;
			}
		} else if (bpp == 32) {
			for (int y = 0; y < absH; ++y) {
				int rowPos = pos;
				for (int x = 0; x < w; ++x) {
					imgData[out++] = data[rowPos + 3];
					imgData[out++] = data[rowPos + 2];
					imgData[out++] = data[rowPos + 1];
					imgData[out++] = data[rowPos];
					rowPos += 4;
				}
				pos += scanLineSize;
			}
		}
		DataBufferByte buf = new DataBufferByte(imgData, imgDataSize);
		WritableRaster raster = WritableRaster.createWritableRaster(cm.createCompatibleSampleModel(w, absH), buf, null);
		return new BufferedImage(cm, raster, false, null);
	}

	/**
	 * Rebuilds a BMP file from a DIB whose header plus palette and whose pixels sit at separate
	 * offsets in imgData. Returns headerOffset plus the possibly enlarged dataSize.
	 */
	final int loadFromBuffer(byte[] imgData, int headerOffset, int headerSize, int imageOffset, int imageSize) {
		dataSize = imageOffset + imageSize - headerOffset;
		if (dataSize < 40) {
			image = null;
			dataSize = 0;
		} else {
			int bpp = EmfMetafileReader.readUnsignedShort(imgData, headerOffset + 14);
			int infoHeaderSize = EmfMetafileReader.readInt(imgData, headerOffset);
			int compression = EmfMetafileReader.readInt(imgData, headerOffset + 16);
			int palByteSize;
			// Below 15 bits the palette holds the header's color count, or 1 << bpp entries when
			// that count is zero or larger; a 40-byte header with bitfields instead reserves 12
			// bytes of masks.
			if (bpp < 15) {
				palByteSize = EmfMetafileReader.readInt(imgData, headerOffset + 32);
				if (palByteSize == 0 || palByteSize > 1 << bpp) {
					palByteSize = 1 << bpp;
				}
				palByteSize <<= 2;
			} else if (infoHeaderSize == 40 && compression == 3) {
				palByteSize = 12;
			} else {
				palByteSize = 0;
			}
			// Grows dataSize so the header, palette and pixels all fit even when the source block
			// is shorter.
			if (dataSize - infoHeaderSize - imageSize < palByteSize) {
				dataSize = infoHeaderSize + imageSize + palByteSize;
			}
			int totalSize = dataSize + 14;
			// Rounds the file length up to a multiple of 4, e.g. 115 becomes 116.
			if (totalSize % 4 != 0) {
				totalSize = (totalSize / 4 + 1) << 2;
			}
			data = new byte[totalSize];
			for (int i = 0; i < infoHeaderSize; ++i) {
				data[i + 14] = imgData[i + headerOffset];
			}
			if (compression != 3) {
				// Offset 46 holds the info header's color count; setting it to the entry count
				// makes readers expect exactly the palette written here.
				EmfMetafileReader.putInt(data, 46, palByteSize / 4);
			}
			int palCopySize = headerSize - infoHeaderSize;
			// When the source supplies fewer palette bytes than needed, a gray ramp is written
			// from headerSize + 14 on before the available bytes are copied below.
			if (palCopySize < palByteSize) {
				// missing palette entries: fill in a gray ramp
				for (int i = 0; i < palByteSize; i += 4) {
					// Spreads gray from 0 to 255 over the entries: with two entries (8 bytes) i =
					// 0 gives 0 and i = 4 gives 255.
					byte gray = (byte) (i * 255 / (palByteSize - 4));
					int grayPos = headerSize + 14 + i;
					data[grayPos] = gray;
					data[grayPos + 1] = gray;
					data[grayPos + 2] = gray;
					data[grayPos + 3] = 0;
				}
			} else {
				palCopySize = palByteSize;
			}
			int palSource = headerOffset + infoHeaderSize;
			int palPos = infoHeaderSize + 14;
			for (int i = 0; i < palCopySize; ++i) {
				data[palPos + i] = imgData[palSource + i];
			}
			// Pixels always follow the full computed palette, whatever the source offsets were.
			int pixelOffset = palPos + palByteSize;
			for (int i = 0; i < imageSize; ++i) {
				data[pixelOffset + i] = imgData[imageOffset + i];
			}
			for (int i = dataSize + 14; i < totalSize; ++i) {
				data[i] = 0;
			}
			// Same file header layout as writeFileHeader, written after the pixels so data.length
			// is final.
			data[0] = 66;
			data[1] = 77;
			EmfMetafileReader.putInt(data, 2, data.length);
			EmfMetafileReader.putInt(data, 6, 0);
			EmfMetafileReader.putInt(data, 10, pixelOffset);
			try {
				image = ImageIO.read(new ByteArrayInputStream(data));
			} catch (Exception ignored) {
			}
			// decodeImage runs only when ImageIO throws or returns null.
			if (image == null) {
				image = decodeImage(data, null);
			}
		}
		return headerOffset + dataSize;
	}

	final int getDataSize() {
		return data == null ? 0 : dataSize;
	}

	/**
	 * Copies the DIB without its file header and returns the offset just past the copied bytes;
	 * when nothing is loaded it leaves dest alone and returns offset.
	 */
	final int copyTo(byte[] dest, int offset) {
		if (data == null) {
			return offset;
		}
		System.arraycopy(data, 14, dest, offset, dataSize);
		return offset + dataSize;
	}

	/**
	 * Behaves exactly like copyTo.
	 */
	final int writeTo(byte[] dest, int offset) {
		if (data == null) {
			return offset;
		}
		System.arraycopy(data, 14, dest, offset, dataSize);
		return offset + dataSize;
	}

	/**
	 * Writes a 10-byte header (zero, width, height, row size, a plane count of 1, bit depth)
	 * followed by rows padded only to 16 bits; image and data must both be set.
	 */
	final int writeIconData(byte[] dest, int offset) {
		int width = image.getWidth();
		int height = image.getHeight();
		EmfMetafileReader.putShort(dest, offset, (short) 0);
		offset += 2;
		EmfMetafileReader.putShort(dest, offset, (short) width);
		offset += 2;
		EmfMetafileReader.putShort(dest, offset, (short) height);
		offset += 2;
		// Takes the depth from the info header at offset 28.
		int bpp = EmfMetafileReader.readShort(data, 28);
		int rowSize = width * bpp;
		// Row sizes: 10 pixels at 4 bits are 6 bytes here and 8 bytes in the BMP, so each row
		// drops its last 2 padding bytes.
		int minRowSize = (rowSize + 15) / 16 << 1;
		EmfMetafileReader.putShort(dest, offset, (short) minRowSize);
		offset += 2;
		dest[offset++] = 1;
		dest[offset++] = (byte) bpp;
		int scanLineSize = (rowSize + 31) / 32 << 2;
		// The pixel data offset from the file header marks where the rows begin.
		int pos = 14 + getHeaderSize();
		for (int y = 0; y < height; ++y) {
			System.arraycopy(data, pos + y * scanLineSize, dest, offset + y * minRowSize, minRowSize);
		}
		offset += minRowSize * height;
		return offset;
	}

	/**
	 * Returns the pixel data offset minus the file header, i.e. the info header plus the palette.
	 */
	final int getHeaderSize() {
		return data == null ? 0 : EmfMetafileReader.readInt(data, 10) - 14;
	}

	/**
	 * Reads the format written by writeIconData and rebuilds a BMP around it. Input shorter than
	 * 16 bytes, negative values or too few row bytes clear the object and return 0.
	 */
	final int loadIconData(byte[] src, int offset, int end) throws SyncException {
		if (end - offset < 16) {
			image = null;
			dataSize = 0;
			data = null;
			return 0;
		} else {
			int pos = offset + 2;
			int width = EmfMetafileReader.readShort(src, pos);
			pos += 2;
			int height = EmfMetafileReader.readShort(src, pos);
			// Skips the stored row size and the plane count, recomputing the row size from width
			// and depth instead.
			pos += 2 + 2 + 1;
			byte bpp = src[pos++];
			int rowSize = bpp * width;
			int minRowSize = (rowSize + 15) / 16 << 1;
			// Checks in long arithmetic that every packed row lies before end.
			if (width < 0 || height < 0 || bpp < 0 || (long) minRowSize * height > end - pos) {
				image = null;
				dataSize = 0;
				data = null;
				return 0;
			}
			int scanLineSize = (rowSize + 31) / 32 << 2;
			int headerSize = 54;
			if (bpp < 16) {
				// Below 16 bits it reserves 2 << bpp << 2 palette bytes, e.g. 16 bytes for 1 bit,
				// and leaves them zero.
				headerSize += 2 << bpp << 2;
			}
			int imgDataSize = scanLineSize * height;
			data = new byte[headerSize + imgDataSize];
			dataSize = data.length - 14;
			writeFileHeader(headerSize);
			// The rows are copied in the order they are stored, which the negative height from
			// writeInfoHeader marks as top-down.
			writeInfoHeader(40, bpp, 0, imgDataSize, 0, 0, width, height);
			// widen the packed rows to 4-byte aligned scan lines
			for (int y = 0; y < height; ++y) {
				System.arraycopy(src, pos + y * minRowSize, data, headerSize + y * scanLineSize, minRowSize);
			}

			try {
				image = ImageIO.read(new ByteArrayInputStream(data));
			} catch (Exception ignored) {
			}
			if (image == null) {
				image = decodeImage(data, null);
			}

			// Returns the bytes consumed: the 10-byte header plus minRowSize * height.
			return pos + minRowSize * height - offset;
		}
	}

	/**
	 * Wraps a contiguous DIB of len bytes in a file header without moving anything, so the palette
	 * must directly follow the info header and the pixels must follow the palette.
	 */
	final void loadDib(byte[] buf, int offset, int len, boolean flag) {
		dataSize = len;
		if (len < 40) {
			image = null;
			dataSize = 0;
		} else {
			int totalSize = dataSize + 14;
			if (totalSize % 4 != 0) {
				// Pads past the next multiple of 4 by one extra word: 115 becomes 120.
				totalSize = ((totalSize / 4) + 2) << 2;
			}
			data = new byte[totalSize];
			for (int i = 0; i < dataSize; ++i) {
				data[14 + i] = buf[offset + i];
			}
			for (int i = 14 + dataSize; i < totalSize; ++i) {
				data[i] = 0;
			}
			data[0] = 66;
			data[1] = 77;
			// The size field holds dataSize + 14, which can be smaller than data.length because of
			// the padding.
			EmfMetafileReader.putInt(data, 2, dataSize + 14);
			EmfMetafileReader.putInt(data, 6, 0);
			int infoHeaderSize = EmfMetafileReader.readInt(buf, offset);
			short bpp = EmfMetafileReader.readShort(buf, offset + 14);
			int colorsUsed = EmfMetafileReader.readInt(buf, offset + 32);
			int colors;
			if (bpp <= 16) {
				// Uses the header's color count when it is non-zero; otherwise below 16 bits it
				// uses 1 << bpp entries, and at 16 bits it uses none.
				colors = colorsUsed == 0 ? (bpp < 16 ? 1 << bpp : 0) : colorsUsed;
			} else {
				colors = 0;
			}
			int pixelOffset = infoHeaderSize + 14 + (colors << 2);
			EmfMetafileReader.putInt(data, 10, pixelOffset);
			try {
				image = ImageIO.read(new ByteArrayInputStream(data));
			} catch (Exception ignored) {
			}
			if (image == null) {
				image = decodeImage(data, null);
			}
		}
	}

	@Override
	public final boolean equals(Object o) {
		// Two objects are equal when their dataSize matches and the first dataSize bytes of their
		// arrays are equal.
		if (o != null && o instanceof BmpImage) {
			BmpImage image = (BmpImage) o;

			if (dataSize != image.dataSize) {
				return false;
			} else {
				for (int i = 0; i < dataSize; ++i) {
					if (data[i] != image.data[i]) {
						return false;
					}
				}

				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Caches lazily over the same bytes that equals compares; a hash that computes to 0 is
		// recomputed on every call.
		if (hashCodeCache == 0) {
			int integer = 0;

			for (int i = 0; i < dataSize; ++i) {
				integer = 31 * integer + data[i];
			}

			hashCodeCache = integer;
		}

		return hashCodeCache;
	}

	final int estimateEncodedSize() {
		if (data == null) {
			return 0;
		} else {
			// Predicts the length of writeIconData output: 10 header bytes plus 16-bit aligned
			// rows.
			int bpp = EmfMetafileReader.readShort(data, 28);
			int rowSize = bpp * image.getWidth();
			int minRowSize = (rowSize + 15) / 16 << 1;
			int scanLineSize = minRowSize * image.getHeight();
			return 10 + scanLineSize;
		}
	}

	final int getPixelDataSize() {
		if (data == null) {
			return 0;
		} else {
			// Subtracts the headers and palette: an offset of 118 with dataSize 1104 leaves 1104 -
			// 104 = 1000 pixel bytes.
			int offset = EmfMetafileReader.readInt(data, 10);
			return dataSize - offset + 14;
		}
	}

	final int getSize() {
		return data == null ? 0 : dataSize;
	}

	/**
	 * Zero means the hash has not been computed yet.
	 */
	private int hashCodeCache = 0;
	/**
	 * The source or decoded image; it is null after a failed or too short load.
	 */
	BufferedImage image;
	/**
	 * The complete BMP file, file header included; it stays null until a constructor or load
	 * method fills it.
	 */
	private byte[] data;
	/**
	 * Counts the bytes after the 14-byte file header; padding at the end of data may lie beyond
	 * this count.
	 */
	private int dataSize;
}
