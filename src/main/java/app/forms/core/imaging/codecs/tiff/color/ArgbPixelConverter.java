package app.forms.core.imaging.codecs.tiff.color;

import imaging.sdk.core.framework.internal.shared.processing.StreamUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.PixelFormat;

/** 
 An object performing color conversion to RGB format 
*/
public class ArgbPixelConverter extends PixelConverter
{
	/** 
	 Encode colors 
	 
	 @param colors An array of packaged colors
	*/
	@Override protected final byte[] packPixels(int[] colors)
	{
		byte[] result = new byte[colors.length * PixelFormat.getCmyk32().getComponentCount()];
		for (int i=0;i < colors.length;i++)
		{
			// Each int fills four bytes, high byte first, matching the four CMYK32 components.
			int offset = i * 4;
			// The unsigned shift keeps the top byte free of sign bits, though the cast to byte
			// drops them either way.
			result[offset] = (byte)(colors[i] >>> 24);
			result[offset+1] = (byte)(colors[i] >> 16);
			result[offset+2] = (byte)(colors[i] >> 8);
			result[offset+3] = (byte)colors[i];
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
		// This converter only handles streams reported complete.
		return StreamUtils.isComplete(stream);
	}
	/** 
	 Get format of processed data 
	 
	 @return Format of processed data
	*/
	@Override protected final PixelFormat getSourceFormat()
	{
		return PixelFormat.getCmyk32();
	}
}
