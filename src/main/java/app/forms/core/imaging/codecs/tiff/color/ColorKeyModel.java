/*
 * Decodes CMYK TIFF pixel bytes, blending an optional fifth alpha byte per pixel against a key
 * color read from the directory. The constructor converts that RGB key color to CMYK once and
 * keeps it in palette. processBytes either adopts the incoming bytes as the buffer or builds a
 * four-bytes-per-pixel blended copy, then sets byteOffset to the buffer length. processPixels
 * throws, so only the byte path can be used.
 */
package app.forms.core.imaging.codecs.tiff.color;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.imaging.formats.common.tiff.TiffRasterDecoder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.RenderSettings;

/** 
 Pixel decoder for CMYK data that blends an optional alpha channel onto a fixed CMYK key color 
*/
public class ColorKeyModel extends TiffRasterDecoder.PixelDecoder
{
	private final RenderSettings colorModel;
	private final byte[] palette;
	public ColorKeyModel(TiffDirectory decoderContext,
		int width, int height, int bitsPerPixel, RenderSettings colorModel)
	{
		// Without a color model the decoder assumes four channels per pixel.
		super(decoderContext, width, height, bitsPerPixel, 
			((colorModel != null) ? colorModel.getTint().getComponentCount() : 4));
		this.colorModel = colorModel;
		double cyan, magenta, yellow;
		Color2 transparentColor = decoderContext.getConverter();
		// Convert the key color from RGB to CMYK
		double cyanColor=1 - ((double)(transparentColor.getRed()&0xFF)) / 255;
		double magentaColor=1 - ((double)(transparentColor.getGreen()&0xFF)) / 255;
		double yellowColor=1 - ((double)(transparentColor.getBlue()&0xFF)) / 255;
		double blackColor = MathUtils.minDouble(MathUtils.minDouble(cyanColor, magentaColor), yellowColor);
		// A black key (RGB 0,0,0) gives cyan, magenta, yellow and black all equal to 1, so the
		// division below would be by zero; chroma is set to 0 instead.
		if (MathUtils.absDouble(blackColor-1) < 0.001)
		{
			cyan = 0;
			magenta = 0;
			yellow = 0;
		}
		else
		{
			// Example: key RGB (255,128,0) gives c=0, m≈0.498, y=1 and k=0, so the divisions leave
			// them unchanged.
			cyan = (cyanColor - blackColor) / (1 - blackColor);
			magenta = (magentaColor - blackColor) / (1 - blackColor);
			yellow = (yellowColor - blackColor) / (1 - blackColor);
		}
		// Each channel is scaled to 0..255 and clamped before the byte conversion, so the palette
		// holds key C, M, Y, K in that order.
		this.palette = new byte[] { Conversions.doubleToByteSafe(MathUtils.maxDouble(0, MathUtils.minDouble(255, (cyan*255)))),
			Conversions.doubleToByteSafe(MathUtils.maxDouble(0, MathUtils.minDouble(255, (magenta*255)))),
			Conversions.doubleToByteSafe(MathUtils.maxDouble(0, MathUtils.minDouble(255, (yellow*255)))),
			Conversions.doubleToByteSafe(MathUtils.maxDouble(0, MathUtils.minDouble(255, (blackColor*255)))) };
	}
	/** 
	 Not supported by this decoder; always throws. 
	*/
	@Override protected final void processPixels(int[] sampleBuffer, int dataLength, int rowNumber)
	{
		throw new NotImplementedException();
	}
	/** 
	 Assign a processed block of pixel data 
	 
	 @param data The assigned block of pixel data
	*/
	@Override protected final void processBytes(byte[] data)
	{
		if (colorModel == null || PixelFormat.equalFormats(colorModel.getTint(), PixelFormat.getCmyk32()))
		{
			this.buffer = data;
		}
		else if (PixelFormat.equalFormats(colorModel.getTint(), PixelFormat.getCmyk5()))
		{
			// Five bytes per pixel (CMYK + alpha) are blended onto the key color into four bytes per pixel
			byte[] cmyka = new byte[(data.length / 5) << 2];
			this.buffer = cmyka;
			byte[] trColor = this.palette;
			int outIndex=0;
			for (int inIndex=0;inIndex < data.length;inIndex += 5)
			{
				byte alpha = data[inIndex+4];
				byte r = data[inIndex];
				byte g = data[inIndex+1];
				byte b = data[inIndex+2];
				byte bb = data[inIndex+3];
				// Alpha byte 0xFF (-1 as a signed byte) is fully opaque, so the CMYK bytes are
				// copied as they are.
				if (alpha == -1)
				{
					cmyka[outIndex++] = r;
					cmyka[outIndex++] = g;
					cmyka[outIndex++] = b;
					cmyka[outIndex++] = bb;
				}
				else if (alpha == 0)
				{
					// Fully transparent pixels take the key color.
					cmyka[outIndex++] = trColor[0];
					cmyka[outIndex++] = trColor[1];
					cmyka[outIndex++] = trColor[2];
					cmyka[outIndex++] = trColor[3];
				}
				else
				{
					// Linear blend: ~alpha0 & 255 equals 255 - alpha0. Example: alpha 128 and
					// sample 200 over key 0 gives 200 × 0.502 ≈ 100.4.
					int alpha0 = alpha & 255;
					double alphaF = (double)alpha0 / 255.0;
					double alphaK = (double)((~alpha0)&255) / 255.0;
					cmyka[outIndex++] = Conversions.doubleToByteSafe((double)(r&255) * alphaF + (double)(trColor[0]&255) * alphaK);
					cmyka[outIndex++] = Conversions.doubleToByteSafe((double)(g&255) * alphaF + (double)(trColor[1]&255) * alphaK);
					cmyka[outIndex++] = Conversions.doubleToByteSafe((double)(b&255) * alphaF + (double)(trColor[2]&255) * alphaK);
					cmyka[outIndex++] = Conversions.doubleToByteSafe((double)(bb&255) * alphaF + (double)(trColor[3]&255) * alphaK);
				}
			}
		}
		// Marks the whole current buffer as filled.
		this.byteOffset = buffer.length;
	}
}
