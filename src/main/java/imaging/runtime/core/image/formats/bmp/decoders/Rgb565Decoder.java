/*
 * Decodes 16-bit little-endian BMP pixels into opaque ARGB ints. The layout is fixed at
 * construction from hasRgb565Masks: 5-6-5 when true, otherwise 5-5-5 with the top bit ignored.
 * Each channel is scaled to 0..255 with half-even rounding; source rows start at stride * row and
 * output is packed.
 */
package imaging.runtime.core.image.formats.bmp.decoders;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class Rgb565Decoder extends ParallelBlockCipher
{
 /**
  * Set once in the constructor; selects the branch taken in decodeRow.
  */
 private final boolean rgb565;

 public Rgb565Decoder(BmpImage image, PixelStreamWrapper stream, PaintState state)
 {
 	super(image, stream, null, state);
 	this.rgb565 = image.hasRgb565Masks();
 }

 public boolean getRgb565()
 {
 	return this.rgb565;
 }

 @Override
 public void decodeRow(int[] pixels, byte[] data, Rect2 area, int stride)
 {
 	if(!this.rgb565)
 	{
 		// 5 bits per channel, scaled by 255 / 31
 		Rect2 bounds = area.copy();
 		int width = bounds.getWidth();
 		int height = bounds.getHeight();
 		int pixelIndex = 0;

 		for(int row = 0; row < height; ++row)
 		{
 			int offset = stride * row;

 			for(int col = 0; col < width; ++col)
 			{
 				// Low byte first: bytes 0xFF, 0x7F give 0x7FFF, all three channels 31.
 				int value = 255 & data[offset] | (255 & data[offset + 1]) << 8;
 				// Red is bits 10-14; a value of 16 scales to about 131.6, rounded to 132, and 31
 				// scales to 255.
 				int red = Conversions.doubleToInt(MathUtils.roundHalfEven(((value & 0x7c00) >> 10) * 8.225806451612904));
 				int green = Conversions.doubleToInt(MathUtils.roundHalfEven(((value & 0x3e0) >> 5) * 8.225806451612904));
 				pixels[pixelIndex] = Conversions.doubleToInt(MathUtils.roundHalfEven((value & 0x1f) * 8.225806451612904)) | (red << 16 | 0xff000000 | green << 8);
 				++pixelIndex;
 				offset += 2;
 			}
 		}
 	}
 	else
 	{
 		// 5 bits red and blue, 6 bits green scaled by 255 / 63
 		Rect2 bounds = area.copy();
 		int width = bounds.getWidth();
 		int height = bounds.getHeight();
 		int pixelIndex = 0;

 		for(int row = 0; row < height; ++row)
 		{
 			int offset = stride * row;

 			for(int col = 0; col < width; ++col)
 			{
 				int value = 255 & data[offset] | (255 & data[offset + 1]) << 8;
 				// Red is bits 11-15 in this layout.
 				int red = Conversions.doubleToInt(MathUtils.roundHalfEven(((0xf800 & value) >> 11) * 8.225806451612904));
 				// Green here is 6 bits (5-10); 32 times 255 / 63 gives about 129.52, rounded to
 				// 130.
 				pixels[pixelIndex] = Conversions.doubleToInt(MathUtils.roundHalfEven(((value & 0x7e0) >> 5) * 4.0476190476190474)) << 8 | (red << 16 | 0xff000000) | Conversions.doubleToInt(MathUtils.roundHalfEven((value & 0x1f) * 8.225806451612904));
 				++pixelIndex;
 				offset += 2;
 			}
 		}
 	}
 }
}
