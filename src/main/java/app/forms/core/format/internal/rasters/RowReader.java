/*
 * Turns one row of a BufferedImage into packed ARGB ints, one per pixel. readRow switches on the
 * image type: int-packed and byte-interleaved layouts are read straight from the raster's backing
 * array and re-packed, while the other listed types go through the color model, with newPixelArray
 * supplying the per-pixel transfer array.
 */
package app.forms.core.format.internal.rasters;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;

public abstract class RowReader {

	/**
	 * Sizes the array to one element per band, in the primitive type of the raster's buffer, so
	 * getDataElements can fill it for one pixel.
	 */
	public static Object newPixelArray(Raster raster) {
		int type = raster.getDataBuffer().getDataType();
		switch (type) {
			case 0:
				return new byte[raster.getNumBands()];
			case 1:
				return new short[raster.getNumBands()];
			case 2:
			default:
				throw new IllegalArgumentException("Unknown data buffer type: " + type);
			case 3:
				return new int[raster.getNumBands()];
			case 4:
				return new float[raster.getNumBands()];
			case 5:
				return new double[raster.getNumBands()];
		}
	}

	public static int[] readRow(BufferedImage img, int row) {
		Raster raster = img.getRaster();
		int width = img.getWidth();
		int[] sourceData = new int[width];
		int type = img.getType();
		int x0;
		int pixel;
		int pos;
		int[] data;
		switch (type) {
			case 0:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				// Generic path through the color model
				ColorModel cm = img.getColorModel();
				Raster r = img.getRaster();
				Object pixelData = newPixelArray(r);
				int width2 = r.getWidth();
				x0 = 0;
				while (x0 < width2) {
					pixel = cm.getRGB(r.getDataElements(x0, row, pixelData));
					sourceData[x0] = pixel;
					++x0;
				}

				return sourceData;
			case 1:
				// RGB ints carry no alpha, so each pixel is given full opacity 0xFF in the top
				// byte.
				data = ((DataBufferInt) raster.getDataBuffer()).getData();
				int width1 = raster.getWidth();
				// The row starts at width times row, so the buffer is read as rows packed back to
				// back from index zero.
				int offset = width1 * row;
				x0 = 0;

				for (pos = offset; x0 < width1; ++pos) {
					pixel = data[pos];
					sourceData[x0] = 255 << 24 | (pixel >> 16 & 255) << 16 | (pixel >> 8 & 255) << 8
							| pixel & 255;
					++x0;
				}

				return sourceData;
			case 2:
				int stride = raster.getWidth();
				// ARGB ints already match the output layout, so the row is copied unchanged.
				System.arraycopy(((DataBufferInt) raster.getDataBuffer()).getData(),
						stride * row, sourceData, 0, width);
				return sourceData;
			case 4:
				// BGR ints: swap red and blue
				data = ((DataBufferInt) raster.getDataBuffer()).getData();
				int width3 = raster.getWidth();
				x0 = 0;

				for (pos = row * width3; x0 < width3; ++pos) {
					pixel = data[pos];
					// For example 0x00112233 becomes 0xFF332211: the low byte 0x33 is red, 0x11 is
					// blue, and -16777216 is 0xFF000000, opaque alpha.
					sourceData[x0] = -16777216 | (pixel & 255) << 16 | (pixel >> 8 & 255) << 8
							| pixel >> 16 & 255;

					++x0;
				}

				return sourceData;
			case 5:
				// Bytes stored as B, G, R
				byte[] dataByte = ((DataBufferByte) raster.getDataBuffer()).getData();
				int width4 = raster.getWidth();
				x0 = 0;

				// Three bytes per pixel: the first lands in the low blue byte, the third in the
				// red byte, and alpha is forced opaque.
				for (pos = row * width4 * 3; x0 < width4; x0++) {
					sourceData[x0] =
							-16777216 | (dataByte[(pos++)] & 255) | (dataByte[(pos++)] & 255) << 8
									| (dataByte[(pos++)] & 255) << 16;
				}

				return sourceData;
			case 6:
				// Bytes stored as A, B, G, R
				byte[] data1 = ((DataBufferByte) raster.getDataBuffer()).getData();
				int width5 = raster.getWidth();
				x0 = 0;

				// Four bytes per pixel, alpha first, kept as stored instead of forced opaque.
				for (pos = row * width5 * 4; x0 < width5; x0++) {
					int alpha = data1[(pos++)] & 255;
					int blue = data1[(pos++)] & 255;
					int green = data1[(pos++)] & 255;
					int red = data1[(pos++)] & 255;
					sourceData[x0] = alpha << 24 | red << 16 | green << 8 | blue;
				}

				return sourceData;
			default:
				throw new IllegalArgumentException(
						String.format("Unexpected image type %s", img.getType()));
		}
	}
}
