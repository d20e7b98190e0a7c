package app.forms.core.imaging.codecs.tiff.color;

import imaging.sdk.core.framework.internal.shared.processing.StreamUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.PixelFormat;

/** 
 An object performing color conversion to RGB format 
*/
public class RgbPixelConverter extends PixelConverter
{
	/** 
	 Encode colors 
	 
	 @param colors An array of colors
	*/
	@Override protected final byte[] packPixels(int[] colors)
	{
		byte[] result = new byte[colors.length * PixelFormat.getRgb24().getComponentCount()];
		for (int i=0;i < colors.length;i++)
		{
			// Only the low 24 bits are packed; the alpha byte stays in the bitmap and is used
			// again in unpackPixels.
			int offset = i * 3;
			result[offset] = (byte)(colors[i] >> 16);
			result[offset+1] = (byte)(colors[i] >> 8);
			result[offset+2] = (byte)colors[i];
		}
		return result;
	}
	/** 
	 Check if the input data is supported 
	 
	 @param stream Processed data
	 @return true if the data is supported.
	*/
	@Override protected final boolean supportsFormat(AbstractStream stream)
	{
		// This converter accepts any stream reported valid.
		return StreamUtils.isValid(stream);
	}
	/** 
	 Get format of processed data 
	 
	 @return Format of processed data
	*/
	@Override protected final PixelFormat getSourceFormat()
	{
		return PixelFormat.getRgb24();
	}
	/** 
	 Decode colors, keeping the alpha already stored in the result 
	 
	 @param result         An array of packed colors
	 @param data           An array of pixels
	 @param componentCount Number of data components for each pixel
	*/
	@Override protected final void unpackPixels(int[] result, byte[] data, int componentCount)
	{
		for (int i=0;i < result.length;i++)
		{
			// The original alpha is kept because the RGB conversion has no alpha of its own.
			int shr = (((result[i]) >>> 24)) << 24;
			int rgbOffset = i * componentCount;
			int r = ((int)(data[rgbOffset]) & 255) << 16;
			int g = ((int)(data[rgbOffset+1]) & 255) << 8;
			int b = (int)(data[rgbOffset+2]) & 255;
			result[i] = shr | ((r | g) | b);
		}
	}
}
