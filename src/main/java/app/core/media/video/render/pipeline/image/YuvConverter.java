/*
 * Converts a packed ARGB int array into a planar buffer: luma in plane 0, one U and one V sample
 * per 2x2 block in planes 1 and 2, and alpha copied into plane 3 when any pixel is not fully
 * opaque. convertToYuv drives the work. It scans for alpha, allocates the buffer and builds two
 * shared lookup tables on first use. It then walks the source two rows at a time, writing two luma
 * rows, copying alpha and producing one chroma row. Chroma is averaged in a linear domain through
 * the two tables, and is alpha-weighted when a block mixes opacities. The buffer and image size
 * sit in static fields that every helper reads, so the helpers depend on convertToYuv having set
 * them first.
 */
package app.core.media.video.render.pipeline.image;

import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.imaging.formats.webp.codec.ByteUtils;
import app.forms.lib.imaging.formats.webp.lossy.Dither;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.threading.ThreadFlag;

public final class YuvConverter {
	private static boolean tablesReady;
	/**
	 * Entry c is round((c/255)^0.8 * 4095), assuming MathUtils.power raises its first argument to
	 * the second, so 0 maps to 0 and 255 maps to 4095; sums of two or four entries feed
	 * linearToGamma.
	 */
	private static final short[] toLinearTable = new short[256];
	/**
	 * linearToGamma interpolates between entry n and entry n+1, so entry 32 is only ever read as
	 * the upper neighbour of entry 31.
	 */
	private static final int[] toGammaTable = new int[33];
	
	/**
	 * Replaced at the start of each convertToYuv call; the row helpers read these fields instead
	 * of taking parameters.
	 */
	private static PixelBuffer pixelBuffer;
	private static int width, height;

	public static PixelBuffer convertToYuv(int[] argb, int width, int height, float ditherLevel) {
		boolean alphaPresent = false;
		// Stops at the first pixel whose top byte is not 0xff; an empty array leaves alphaPresent
		// false.
		for (int i = 0, n = argb.length; i < n; i++) {
			if ((argb[i] & 0xff000000) != 0xff000000) {
				alphaPresent = true;
				break;
			}
		}

		YuvConverter.width = width;
		YuvConverter.height = height;

		// A fresh buffer each call; the helpers write into it through the static field, and it is
		// the value returned.
		pixelBuffer = new PixelBuffer();
		pixelBuffer.allocate(YuvConverter.width, YuvConverter.height, 1);
		pixelBuffer.setAlphaPresent(alphaPresent);
		
		// Without a positive level no Dither exists, and the luma and chroma steps use fixed
		// half-step rounding biases instead.
		Dither ditherYuv = (ditherLevel > 0) ? new Dither(ditherLevel) : null;
		
		ThreadFlag flag = ThreadFlag.current();
		// The lookup tables are built once and shared by later calls
		if (!tablesReady) {

			for (int i = 0; i <= 255; i++) {
				// Linear values are scaled to 0..4095
				toLinearTable[i] = (short) (int) (MathUtils.power(i * 0.00392156862745098, 0.8) * 4095.0 + 0.5);
			}

			for (int i = 0; i <= 32; i++) {
				// Worked values under the same power assumption: entry 31 is 245 and entry 32 is
				// 255, the pair used when a block is fully white.
				toGammaTable[i] = (int) (MathUtils.power(i * 0.03125763125763126, 1.25) * 255.0 + 0.5);
			}

			tablesReady = true;
		}

		// Number of complete row pairs; a leftover odd row is converted after the loop.
		final int uv_row_num = YuvConverter.height >> 1;
		// Strides come from the buffer, not from the image width, so plane rows may be longer than
		// the image.
		final int plane_bytes_stride = pixelBuffer.stride()[0];
		final int A_plane_bytes_stride = pixelBuffer.stride()[3];
		final int U_plane_stride = pixelBuffer.stride()[1];
		final int V_plane_stride = pixelBuffer.stride()[2];

		int Y_index = 0;
		int V_index = 0;
		int U_index = 0;
		int posY_UV = 0;
		int alpha_index = 0;

		// Each pass converts two source rows into two luma rows and one chroma row
		while (posY_UV < uv_row_num) {
			// Polled once per row pair, so an active flag throws between pairs and leaves the
			// buffer partly written.
			if ((flag != null) && flag.isActive()) {
				throw new PdfSyntaxException("The operation has been interrupted.");
			}

			int posYY = posY_UV * 2;
			int rowWidth = YuvConverter.width;
			// Source rows are packed with no padding, so row r starts at r*width; pair 3 of a
			// 10-wide image reads from indices 60 and 70.
			int y_srcIndex = posYY * rowWidth;
			convertRowLuma(argb, y_srcIndex, Y_index, ditherYuv);
			convertRowLuma(argb, (posYY + 1) * rowWidth, Y_index + plane_bytes_stride, ditherYuv);

			// Luma advances two plane rows per pass while U and V advance one, which halves
			// chroma's vertical resolution.
			Y_index += plane_bytes_stride * 2;

			boolean alpha_max;

			// handle alpha
			if (alphaPresent) {
				// Ends true only when the image has alpha and this pair holds some pixel below
				// 255, so a fully opaque pair takes the opaque chroma path even in an image with
				// alpha.
				alpha_max = alphaPresent & !extractAlpha(argb, y_srcIndex, width, width, 2, alpha_index);
				alpha_index += A_plane_bytes_stride * 2;
			} else {
				alpha_max = alphaPresent;
			}

			if (alpha_max) {
				convertRowsAlphaAware(argb, y_srcIndex, U_index, V_index, ditherYuv);
			} else {
				convertRowsOpaque(argb, y_srcIndex, U_index, V_index, ditherYuv);
			}
			V_index += V_plane_stride;
			posY_UV++;
			U_index += U_plane_stride;
		}

		// Last row of an image with odd height
		if ((YuvConverter.height & 1) != 0) {
			// posY_UV now equals height/2, so this indexes row height-1; the row below it lies
			// past the array, and the chroma helpers fall back to their zero pixel.
			final int y_src_line = posY_UV * 2 * YuvConverter.width;
			convertRowLuma(argb, y_src_line, Y_index, ditherYuv);
			if (alphaPresent) {
				// Here alphaPresent itself narrows to whether this row has a pixel below 255; one
				// row with a source stride of 0 copies just this row.
				alphaPresent &= !extractAlpha(argb, y_src_line, 0, width, 1, alpha_index);
			}
			if (alphaPresent) {
				convertRowsAlphaAware(argb, y_src_line, U_index, V_index, ditherYuv);
			} else {
				convertRowsOpaque(argb, y_src_line, U_index, V_index, ditherYuv);
			}
		}

		return pixelBuffer;
	}
	
	// Copies the alpha values into the alpha plane; returns true if all of them are 255
	private static boolean extractAlpha(int[] pixels, int yyOffset, int strideSrc, int width, int rows, int alphaYOffset) {
		boolean alpha_max = true;
		int ALPHA_MAX = 255;
		byte[] alphaPlane = pixelBuffer.getPlanes()[3];
		int alpha_step = pixelBuffer.stride()[3];

		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < width; x++) {
				int alpha_val = (pixels[yyOffset + x] >>> 24);
				alphaPlane[alphaYOffset + x] = (byte) alpha_val;
				// ANDing every alpha keeps 255 only if all are 255; a single 254 clears the low
				// bit and makes the result false.
				ALPHA_MAX &= alpha_val;
			}
			// The source moves by strideSrc and the plane by its own stride, so the two layouts
			// can differ.
			yyOffset += strideSrc;
			alphaYOffset += alpha_step;
		}
		if (ALPHA_MAX != 255) {
			alpha_max = false;
		}
		return alpha_max;
	}

	private static void convertRowLuma(int[] argb, int srcIndex, int dstIndex, Dither dither_strength) {

		int len = pixelBuffer.getWidth();

		final byte[] Y = pixelBuffer.getPlanes()[0];

		for (int x = 0; x < len; x++) {
			// Byte 0 is treated as alpha and bytes 1 to 3 as red, green and blue, here and in the
			// chroma helpers.
			byte[] argb32bytes = ByteUtils.toBytesBe32(argb[srcIndex + x]);

			// The default bias 32768 is half of 1<<16, so the fixed-point sum rounds to nearest
			// before computeLuma shifts it down.
			Y[dstIndex + x] = computeLuma(argb32bytes[1], argb32bytes[2], argb32bytes[3],
					(dither_strength == null) ? 32768 : dither_strength.nextBias(16));
		}

	}

	private static byte computeLuma(byte alphaR, byte alphaG, byte alphaB, int r) {
		// Worked: white gives 255*56318 + 32768 + 1048576 = 15442434, and 15442434>>16 = 235,
		// while black gives 1081344>>16 = 16.
		final int RCOEF = 16839;
		final int GCOEF = 33059;
		final int BCOEF = 6420;
		// 16 << 16: offset of the luma range
		int ROUND = 1048576;
		int sum = (alphaR & 0xff) * RCOEF + (alphaG & 0xff) * GCOEF + (alphaB & 0xff) * BCOEF + r + ROUND;
		return (byte) (sum >> 16);
	}

	private static void convertRowsOpaque(int[] srcARGB, int srcIndex, int dstU, int dstV, Dither dither_strength) {
		// One chroma sample per 2x2 block; an odd last column is handled after the loop.
		final int width_len = width >> 1;
		// stands in for the row below when it lies outside the source
		byte[] zeroPixel = new byte[4];
		final byte[] U = pixelBuffer.getPlanes()[1];
		final byte[] V = pixelBuffer.getPlanes()[2];
		byte[] startPixelARGB32bit = null;
		int x = 0;
		byte[] bottomStartPixelARGB32bit = null;

		for (; x < width_len; x++) {
			// pos is the block's top-left pixel; pos+1, pos+width and pos+width+1 are its other
			// three pixels.
			int pos = srcIndex + (x << 1);
			startPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[pos]);
			byte[] nextPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[pos + 1]);
			byte[] bottomNextPixelARGB32bit;
			if (pos + width < srcARGB.length) {
				bottomStartPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[width + pos]);
				bottomNextPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[pos + width + 1]);
			} else {
				bottomNextPixelARGB32bit = zeroPixel;
				bottomStartPixelARGB32bit = bottomNextPixelARGB32bit;
			}

			// Four white pixels sum to 16380 in the linear domain, which linearToGamma turns into
			// 1020, four times 255, the scale computeU and computeV work on.
			int alphaR = linearSum4(startPixelARGB32bit[1], nextPixelARGB32bit[1], bottomStartPixelARGB32bit[1], bottomNextPixelARGB32bit[1]);
			int alphaG = linearSum4(startPixelARGB32bit[2], nextPixelARGB32bit[2], bottomStartPixelARGB32bit[2], bottomNextPixelARGB32bit[2]);
			int alphaB = linearSum4(startPixelARGB32bit[3], nextPixelARGB32bit[3], bottomStartPixelARGB32bit[3], bottomNextPixelARGB32bit[3]);

			U[dstU + x] = (byte) computeU(alphaR, alphaG, alphaB, dither_strength);
			V[dstV + x] = (byte) computeV(alphaR, alphaG, alphaB, dither_strength);
		}
		
		// Odd width: the last chroma sample uses the pixels of the last column
		if ((width & 1) != 0) {
			int pos = srcIndex + (x << 1);
			startPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[pos]);
			bottomStartPixelARGB32bit = (pos + width < srcARGB.length) ? ByteUtils.toBytesBe32(srcARGB[pos + width]) : zeroPixel;
			// linearPairSum doubles its two-pixel sum, so this column pair lands on the same
			// four-pixel scale as linearSum4.
			int p = linearPairSum(startPixelARGB32bit[1], bottomStartPixelARGB32bit[1]);
			int q = linearPairSum(startPixelARGB32bit[2], bottomStartPixelARGB32bit[2]);
			int r = linearPairSum(startPixelARGB32bit[3], bottomStartPixelARGB32bit[3]);

			U[dstU + x] = (byte) computeU(p, q, r, dither_strength);
			V[dstV + x] = (byte) computeV(p, q, r, dither_strength);
		}
	}

	/**
	 * Treats both bytes as unsigned, giving 0 to 510.
	 */
	private static int unsignedSum(byte a, byte b) {
		return (a & 0xff) + (b & 0xff);
	}
	
	private static void convertRowsAlphaAware(int[] srcARGB, int srcIndex, int dstU, int dstV, Dither dither_strength) {
		// stands in for the row below when it lies outside the source
		byte[] zeroPixel = new byte[4];
		final int width_len = width >> 1;
		final byte[] U = pixelBuffer.getPlanes()[1];
		final byte[] V = pixelBuffer.getPlanes()[2];
		byte[] startPixelARGB32bit = null;
		byte[] bottomStartPixelARGB32bit = null;
		byte[] nextPixelARGB32bit = null;
		byte[] bottomNextPixelARGB32bit = null;
		int x;

		for (x = 0; x < width_len; x++) {
			int posSrc = srcIndex + (x << 1);
			startPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[posSrc]);
			nextPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[posSrc + 1]);
			if (posSrc + width < srcARGB.length) {
				bottomStartPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[width + posSrc]);
				bottomNextPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[posSrc + width + 1]);
			} else {
				bottomNextPixelARGB32bit = zeroPixel;
				bottomStartPixelARGB32bit = bottomNextPixelARGB32bit;
			}

			// Block alpha total, 0 to 1020.
			final int alphaSum_totalA = unsignedSum(startPixelARGB32bit[0], bottomStartPixelARGB32bit[0])
					+ unsignedSum(nextPixelARGB32bit[0], bottomNextPixelARGB32bit[0]);

			int alphaR2;
			int alphaG2;
			int alphaB2;
			// Fully opaque or fully transparent blocks need no alpha weighting
			if (alphaSum_totalA != 1020 && alphaSum_totalA != 0) {
				// Each colour is weighted by its own pixel's alpha, so nearly transparent pixels
				// barely affect the block colour.
				alphaR2 = alphaWeightedLinear(startPixelARGB32bit[1], nextPixelARGB32bit[1], bottomStartPixelARGB32bit[1], bottomNextPixelARGB32bit[1],
						startPixelARGB32bit[0], nextPixelARGB32bit[0], bottomStartPixelARGB32bit[0], bottomNextPixelARGB32bit[0], alphaSum_totalA);
				alphaG2 = alphaWeightedLinear(startPixelARGB32bit[2], nextPixelARGB32bit[2], bottomStartPixelARGB32bit[2], bottomNextPixelARGB32bit[2],
						startPixelARGB32bit[0], nextPixelARGB32bit[0], bottomStartPixelARGB32bit[0], bottomNextPixelARGB32bit[0], alphaSum_totalA);
				alphaB2 = alphaWeightedLinear(startPixelARGB32bit[3], nextPixelARGB32bit[3], bottomStartPixelARGB32bit[3], bottomNextPixelARGB32bit[3],
						startPixelARGB32bit[0], nextPixelARGB32bit[0], bottomStartPixelARGB32bit[0], bottomNextPixelARGB32bit[0], alphaSum_totalA);
			} else {
				alphaR2 = linearSum4(startPixelARGB32bit[1], nextPixelARGB32bit[1], bottomStartPixelARGB32bit[1], bottomNextPixelARGB32bit[1]);
				alphaG2 = linearSum4(startPixelARGB32bit[2], nextPixelARGB32bit[2], bottomStartPixelARGB32bit[2], bottomNextPixelARGB32bit[2]);
				alphaB2 = linearSum4(startPixelARGB32bit[3], nextPixelARGB32bit[3], bottomStartPixelARGB32bit[3], bottomNextPixelARGB32bit[3]);
			}

			U[dstU + x] = (byte) computeU(alphaR2, alphaG2, alphaB2, dither_strength);
			V[dstV + x] = (byte) computeV(alphaR2, alphaG2, alphaB2, dither_strength);
		}
		
		// Odd width: the last chroma sample uses the pixels of the last column, counted twice
		if ((width & 1) != 0) {
			int posSrc = srcIndex + (x << 1);
			startPixelARGB32bit = ByteUtils.toBytesBe32(srcARGB[posSrc]);
			bottomStartPixelARGB32bit = (posSrc + width < srcARGB.length) ? ByteUtils.toBytesBe32(srcARGB[posSrc + width]) : zeroPixel;
			nextPixelARGB32bit = startPixelARGB32bit;
			bottomNextPixelARGB32bit = bottomStartPixelARGB32bit;
			// The pair's alpha is doubled because each pixel fills two block positions, keeping
			// the 0 and 1020 tests and the weighting on the four-pixel scale.
			long alphaSum_totalA = 0xffffffffL & (unsignedSum(startPixelARGB32bit[0], bottomStartPixelARGB32bit[0]) * 2L & 0xffffffffL);
			int alphaR;
			int alphaG;
			int alphaB;
			if (alphaSum_totalA != 1020L && alphaSum_totalA != 0L) {
				alphaR = alphaWeightedLinear(startPixelARGB32bit[1], nextPixelARGB32bit[1], bottomStartPixelARGB32bit[1], bottomNextPixelARGB32bit[1],
						startPixelARGB32bit[0], nextPixelARGB32bit[0], bottomStartPixelARGB32bit[0], bottomNextPixelARGB32bit[0], (int) alphaSum_totalA);
				alphaG = alphaWeightedLinear(startPixelARGB32bit[2], nextPixelARGB32bit[2], bottomStartPixelARGB32bit[2], bottomNextPixelARGB32bit[2],
						startPixelARGB32bit[0], nextPixelARGB32bit[0], bottomStartPixelARGB32bit[0], bottomNextPixelARGB32bit[0], (int) alphaSum_totalA);
				alphaB = alphaWeightedLinear(startPixelARGB32bit[3], nextPixelARGB32bit[3], bottomStartPixelARGB32bit[3], bottomNextPixelARGB32bit[3],
						startPixelARGB32bit[0], nextPixelARGB32bit[0], bottomStartPixelARGB32bit[0], bottomNextPixelARGB32bit[0], (int) alphaSum_totalA);
			} else {
				alphaR = linearPairSum(startPixelARGB32bit[1], bottomStartPixelARGB32bit[1]);
				alphaG = linearPairSum(startPixelARGB32bit[2], bottomStartPixelARGB32bit[2]);
				alphaB = linearPairSum(startPixelARGB32bit[3], bottomStartPixelARGB32bit[3]);
			}

			U[dstU + x] = (byte) computeU(alphaR, alphaG, alphaB, dither_strength);
			V[dstV + x] = (byte) computeV(alphaR, alphaG, alphaB, dither_strength);
		}
	}

	private static int linearPairSum(byte alphaR, byte alphaG) {
		short[] table = toLinearTable;
		return linearToGamma(table[alphaR & 0xff] + table[alphaG & 0xff], 1);
	}
	
	private static int linearSum4(byte alphaR, byte alphaG, byte alphaB, byte alphaB3) {
		short[] table = toLinearTable;
		return linearToGamma(table[alphaR & 0xff] + table[alphaG & 0xff] + table[alphaB & 0xff] + table[alphaB3 & 0xff], 0);
	}

	private static int alphaWeightedLinear(byte alphaR, byte alphaG, byte alphaB, byte alphaB3
			, byte finalA, byte finalA2, byte finalA3, byte finalA4, int alpha_Valid) {
		short[] table = toLinearTable;
		// Sum of alpha times linear value; it is multiplied by the inverse-alpha table entry for
		// the block's total alpha and shifted right 17 before conversion.
		int tottal_rgbA3 = (finalA & 0xff) * table[alphaR & 0xff] + (finalA2 & 0xff) * table[alphaG & 0xff]
				+ (finalA3 & 0xff) * table[alphaB & 0xff] + (finalA4 & 0xff) * table[alphaB3 & 0xff];
		Logger2.logIf(alpha_Valid > 0 && alpha_Valid <= 1020, "TotalA value is not included in the set limit");
		return linearToGamma(tottal_rgbA3 * InverseAlphaTable.values[alpha_Valid] >> 17, 0);
	}

	// Interpolates between two neighbouring entries of the gamma table
	private static int linearToGamma(int index, int offsetBit) {

		// offsetBit is 1 for two-pixel sums and 0 for four-pixel sums, so both reach at most
		// 16380.
		index = index << offsetBit;
		// The high bits pick an entry and the low 9 bits weight its neighbour: for 16380, tabPos
		// is 31 and koefA is 508, so abb = 255*508 + 245*4 = 130520, and (130520+64)>>7 = 1020;
		// dividing by 128 rather than 512 keeps the four-times scale.
		int tabPos = index >> 9;
		int koefA = index & 0x1ff;
		int base = toGammaTable[tabPos];
		int nextPos = tabPos + 1;
		int abb = toGammaTable[nextPos] * koefA + base * ((1 << 9) - koefA);

		if (nextPos >= 33) {
			throw new ManagedException("Liner to Gamma, error tabPos.");
		}
		int threshold_max = abb + 64;
		return threshold_max >> 7;
	}

	private static int computeV(int red, int green, int blue, Dither dither_strength) {
		// The default 131072 is half of 1<<18, the shift clipUv applies.
		int ROUNDING_BIAS = (dither_strength == null) ? 131072 : dither_strength.nextBias(18);
		return weightedV(red, green, blue, ROUNDING_BIAS);
	}

	private static int computeU(int red, int green, int blue, Dither dither_strength) {
		int ROUNDING_BIAS = (dither_strength == null) ? 131072 : dither_strength.nextBias(18);
		return weightedU(red, green, blue, ROUNDING_BIAS);
	}

	private static int weightedU(int red, int green, int blue, int ROUNDING_BIAS) {
		// The U weights sum to zero, as do the V weights, so a gray block yields 128: 1020 each
		// gives 0 + 131072 + 33554432 = 33685504, and >>18 gives 128.
		return clipUv(red * -9719 - green * 19081 + blue * 28800, ROUNDING_BIAS);
	}
	
	private static int weightedV(int r, int g, int b, int ROUNDING_BIAS) {
		return clipUv(r * 28800 - g * 24116 - b * 4684, ROUNDING_BIAS);
	}

	// Adds the 128 chroma offset, scales down and clamps to 0..255
	private static int clipUv(int value, int ROUNDING_BIAS) {
		int uv = value + ROUNDING_BIAS + 33554432 >> 18;
		// Masking off the low 8 bits leaves zero only when uv is already within 0 to 255.
		if ((uv & ~0xff) == 0) {
			return uv;
		}
		if (uv < 0) {
			return 0;
		}
		return 255;
	}
}
