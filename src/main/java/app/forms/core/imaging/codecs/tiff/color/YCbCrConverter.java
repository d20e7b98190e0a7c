package app.forms.core.imaging.codecs.tiff.color;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.tiff.ImageDecoderBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.tiff.LongFraction;
import app.forms.imaging.drawing.Rect2;

/** 
 Base decoder holding fixed-point lookup tables for YCbCr to RGB conversion 
*/
public abstract class YCbCrConverter extends ImageDecoderBase.PixelRowDecoder
{
	private double weightRed;
	private double weightGreen;
	private double weightBlue;
	protected int[] lookupTable;
	/** 
	 Creates the decoder and builds the lookup table 
	 
	 @param width Width of the decoded rectangle in pixels
	 @param height Height of the decoded rectangle in pixels
	 @param bitsPerPixel Number of bits required to store colors of one pixel
	 @param bounds Area of the current tile in an image
	 @param directory Tiff directory
	*/
	protected YCbCrConverter(int width, int height, int bitsPerPixel, Rect2 bounds, TiffDirectory directory)
	{
		// The bounds are copied so later changes to the caller's rectangle do not affect this
		// decoder.
		super(width, height, bitsPerPixel, bounds.copy());
		// Default luma weights apply unless the directory supplies its own coefficients.
		this.weightRed = 0.299;
		this.weightGreen = 0.587;
		this.weightBlue = 0.114;
		LongFraction[] sourceCoefficients = directory.getYCbCrCoefficients();
		double[] coefficients = null;
		if (sourceCoefficients != null)
		{
			coefficients = new double[sourceCoefficients.length];
			for (int i=0;i < sourceCoefficients.length;i++)
			{
				coefficients[i] = sourceCoefficients[i].doubleValue();
			}
		}
		if (coefficients != null)
		{
			// Exactly three weights, for red, green and blue, are required; any other count is
			// rejected.
			if (coefficients.length != 3)
			{
				throw new ArgumentException(StringUtils2.format("Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", coefficients.length));
			}
			this.weightRed = coefficients[0];
			this.weightGreen = coefficients[1];
			this.weightBlue = coefficients[2];
		}
		// These factors map Cb and Cr onto RGB; with the default weights the Cb factor is about
		// 0.344 and the red factor is 1.402.
		double cbCoeff = (2 - 2 * this.weightBlue) * this.weightBlue / this.weightGreen;
		double crCoeff = (2 - 2 * this.weightRed) * this.weightRed / this.weightGreen;
		double redCoeff = 2 - 2 * this.weightRed;
		double blueCoeff = 2 - 2 * this.weightBlue;
		// The table holds seven 256-entry sections: three luma sections, then the Cr-to-red,
		// Cb-to-green, Cr-to-green and Cb-to-blue terms.
		this.lookupTable = new int[256 * 7];
		for (int i=0;i < 256;i++)
		{
			int pos = (256 * 0) + i;
			// Luma entries are i in 16.16 fixed point; e.g. 200 is stored as 200 << 16.
			this.lookupTable[pos] = i << 16;
			this.lookupTable[pos + 256] = i << 16;
			this.lookupTable[pos + 512] = i << 16;
			// Chroma samples are centered on 128, so a value of 128 adds nothing.
			this.lookupTable[pos + 768] = (toFixed(redCoeff)) * (i - 128);
			this.lookupTable[pos + 1024] = (-toFixed(cbCoeff)) * (i - 128);
			this.lookupTable[pos + 1280] = (-toFixed(crCoeff)) * (i - 128);
			this.lookupTable[pos + 1536] = (toFixed(blueCoeff)) * (i - 128);
		}
	}
	private static int toFixed(double value)
	{
		// Adding 0.5 before truncation rounds positive values to the nearest 1/65536; e.g. 1.402
		// becomes 91881.
		return Conversions.doubleToInt((value * (1 << 16)) + 0.5);
	}
}
