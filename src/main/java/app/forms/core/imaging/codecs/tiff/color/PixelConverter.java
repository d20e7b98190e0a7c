package app.forms.core.imaging.codecs.tiff.color;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.forms.imaging.internal.core.streams.ChunkSource;
import app.forms.runtime.platform.io.AbstractStream;
import imaging.engine.internal.graphics.formats.common.colorconversion.CachedColorTransform;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

/** 
 An object performing color conversion to RGB format 
*/
abstract class PixelConverter implements ChunkSource
{
	/** 
	 Encode colors 
	 
	 @param colors An array of packaged colors
	*/
	protected abstract byte[] packPixels(int[] colors);
	/** 
	 Process a piece of raster data 
	 
	 @param imageBitmap Image buffer
	 @param part        Selected area of image
	 @param stream      Raster data
	 @param data        Decoder state
	*/
	@Override
	public void process(int[] imageBitmap, Rect2 part, AbstractStream stream, PaintState data)
	{
		// Missing or unsupported streams leave the bitmap untouched instead of failing.
		if (stream == null || !supportsFormat(stream))
		{
			return ;
		}
		if (imageBitmap == null)
		{
			throw new ArgumentNullException("imageBitmap");
		}
		// Conversion runs from the stream's profile into sRGB, giving RGB24 as the intermediate
		// format.
		AbstractStream profile = ColorProfiles.loadSrgbProfile().getStream();
		// Pixels are packed in the subclass's source layout so the transform reads them with the
		// stride set below.
		byte[] plainData = packPixels(imageBitmap);
		// Despite its name, this buffer holds three bytes per pixel in RGB24 layout.
		byte[] argb32Data = new byte[imageBitmap.length * PixelFormat.getRgb24().getComponentCount()];
		CachedColorTransform converter = new CachedColorTransform();
		Object obj2=(data != null) ? data.getValue() : null;
		// Both strides use the width of the area, so the bitmap must cover exactly part's width
		// times height.
		converter.initialize(part.getWidth(), part.getHeight(), part.getWidth() * getSourceFormat().getComponentCount(), null, getSourceFormat(), part.copy(), null, PixelFormat.getRgb24(), part.getWidth() * PixelFormat.getRgb24().getComponentCount(), 0, null, null, 0, obj2);
		PixelStreamWrapper inStream = null;
		PixelStreamWrapper outStream = null;
		try
		{
			inStream = new PixelStreamWrapper(stream);
			outStream = new PixelStreamWrapper(profile);
			// The flag tells the transform whether its input is CMYK32 or RGB24.
			converter.setConverter(inStream, outStream, PixelFormat.equalFormats(getSourceFormat(), PixelFormat.getCmyk32()), true);
			converter.convert(part.copy(), plainData, 0, argb32Data, 0);
		}
		finally
		{
			// Both wrappers are released even when the conversion throws; either may still be null
			// here.
			StreamCacheManager.release(inStream);
			StreamCacheManager.release(outStream);
		}
		// A second pass widens RGB24 to RGBA32 so every pixel has four bytes for unpackPixels.
		ColorConverter channelConverter = PixelConverters.createConverter(part.getWidth(), part.getHeight(), part.getWidth() * PixelFormat.getRgb24().getComponentCount(), null, PixelFormat.getRgb24(), part.copy(), null, PixelFormat.getRgba32(), PixelFormat.getRgba32().getComponentCount() * part.getWidth(), 0, null, null, 0, obj2);
		int componentCount = PixelFormat.getRgba32().getComponentCount();
		byte[] finalData = new byte[imageBitmap.length * componentCount];
		channelConverter.convert(part, argb32Data, 0, finalData, 0);
		// Results overwrite the input bitmap in place.
		unpackPixels(imageBitmap, finalData, componentCount);
	}
	/** 
	 Decode colors 
	 
	 @param result         An array of packed colors
	 @param data           An array of pixels
	 @param componentCount Number of data components for each pixel
	*/
	protected void unpackPixels(int[] result, byte[] data, int componentCount)
	{
		for (int i=0;i < result.length;i++)
		{
			int rgbOffset = i * componentCount;
			// Bytes are masked with 255 before shifting so sign extension cannot set the higher
			// bits.
			int a = ((int)(data[rgbOffset+3]) & 255) << 24;
			int r = ((int)(data[rgbOffset]) & 255) << 16;
			int g = ((int)(data[rgbOffset+1]) & 255) << 8;
			int b = (int)(data[rgbOffset+2]) & 255;
			result[i] = (a | r | g) | b;
		}
	}
	/** 
	 Get format of processed data 
	 
	 @return Format of processed data
	*/
	protected abstract PixelFormat getSourceFormat();
	/** 
	 Check if the input data is supported 
	 
	 @param stream Processed data
	 @return true if the data is supported.
	*/
	protected abstract boolean supportsFormat(AbstractStream stream);
}
