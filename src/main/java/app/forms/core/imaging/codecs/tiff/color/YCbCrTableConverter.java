package app.forms.core.imaging.codecs.tiff.color;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.formats.common.tiff.TiffRasterDecoder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.tiff.LongFraction;

/** 
 Base decoder holding fixed-point lookup tables for RGB to YCbCr conversion 
*/
public abstract class YCbCrTableConverter extends TiffRasterDecoder.PixelDecoder
{
	private double weightRed;
	private double weightGreen;
	private double weightBlue;
	protected int[] lookupTable;
	/** 
	 Creates the decoder and builds the lookup table 
	 
	 @param decoderContext A decoderContext used to decode sourceImage data
	 @param width Width of the decoded rectangle in pixels
	 @param height Height of the decoded rectangle in pixels
	 @param bitsPerPixel Number of bits required to store colors of one pixel
	 @param componentCount Number of channels of one pixel
	*/
	protected YCbCrTableConverter(TiffDirectory decoderContext, int width, int height, int bitsPerPixel, int componentCount)
	{
		super(decoderContext, width, height, bitsPerPixel, componentCount);
		// Default luma weights apply unless the directory supplies its own coefficients.
		this.weightRed = 0.299;
		this.weightGreen = 0.587;
		this.weightBlue = 0.114;
		LongFraction[] sourceCoefficients = decoderContext.getYCbCrCoefficients();
		double[] coefficients = null;
		if (sourceCoefficients != null)
		{
			coefficients = new double[sourceCoefficients.length];
			for (int i=0;i < sourceCoefficients.length;i++)
				coefficients[i] = sourceCoefficients[i].doubleValue();
		}
		if (coefficients != null)
		{
			// Exactly three weights, for red, green and blue, are required; any other count is
			// rejected.
			if (coefficients.length != 3)
				throw new ArgumentException(StringUtils2.format("Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", coefficients.length));
			this.weightRed = coefficients[0];
			this.weightGreen = coefficients[1];
			this.weightBlue = coefficients[2];
		}
		double cbCoeffA = this.weightGreen;
		double cbCoeffB = (2 - (2 * this.weightBlue));
		double cbCoeffC = this.weightBlue;
		double crCoeffA = this.weightGreen;
		double crCoeffB = (2 - (2 * this.weightRed));
		double crCoeffC = this.weightRed;
		// Cb coefficients
		double cCb = crCoeffC / cbCoeffB;
		double cCr = cbCoeffA / cbCoeffB;
		double cK = (1 - cbCoeffC) / cbCoeffB;
		// Cr coefficients
		double dCb = (1 - crCoeffC) / crCoeffB;
		double dCr = crCoeffA / crCoeffB;
		double dK = cbCoeffC / crCoeffB;
		// The table holds nine 256-entry sections in 16.16 fixed point: three weighted RGB-to-luma
		// sections, then three for each chroma channel.
		this.lookupTable = new int[256 * 9];
		for (int i=0;i < 256;i++)
		{
			int dataItemIndex = (256 * 0) + i;
			this.lookupTable[dataItemIndex] = (toFixed(this.weightRed)) * i;
			this.lookupTable[dataItemIndex + 256] = (toFixed(this.weightGreen)) * i;
			this.lookupTable[dataItemIndex + 512] = (toFixed(this.weightBlue)) * i;
			this.lookupTable[dataItemIndex + 768] = (toFixed(dCb)) * i;
			this.lookupTable[dataItemIndex + 1024] = (-toFixed(dCr)) * i;
			// The 128 << 16 term offsets the chroma result to the unsigned midpoint; it sits in
			// only one section per channel, so it is added once per sum.
			this.lookupTable[dataItemIndex + 1280] = (-toFixed(dK)) * i + (128 << 16);
			this.lookupTable[dataItemIndex + 1536] = (-toFixed(cCb)) * i;
			this.lookupTable[dataItemIndex + 1792] = (-toFixed(cCr)) * i;
			this.lookupTable[dataItemIndex + 2048] = toFixed(cK) * i + (128 << 16);
		}
	}
	private static int toFixed(double value)
	{
		// Adding 0.5 before truncation rounds positive values to the nearest 1/65536; e.g. 0.299
		// becomes 19595.
		return Conversions.doubleToInt((value * (1 << 16)) + 0.5);
	}
}
