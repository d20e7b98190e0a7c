/*
 * Decodes 24-bit BMP rows into opaque ARGB ints, three bytes per pixel, writing width * height
 * entries back to back.
 */
package imaging.runtime.core.image.formats.bmp.decoders;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;

public class Rgb888Decoder extends ParallelBlockCipher
{
 public Rgb888Decoder(BmpImage image, PixelStreamWrapper stream, PaintState state)
 {
 	super(image, stream, null, state);
 }

 @Override
 public void decodeRow(int[] pixels, byte[] data, Rect2 area, int stride)
 {
 	int width = area.getWidth();
 	int height = area.getHeight();
 	int pixelIndex = 0;

 	for(int row = 0; row < height; ++row)
 	{
 		// Each source row starts at stride * row, so for width 3 (9 bytes) and stride 12 the last
 		// 3 bytes of each row are skipped.
 		int offset = stride * row;

 		for(int col = 0; col < width; ++col)
 		{
 			// bytes are stored as blue, green, red; alpha is always opaque
 			pixels[pixelIndex] = -16777216 | (255 & data[offset++]) | (255 & data[offset++]) << 8 | (255 & data[offset++]) << 16;
 			++pixelIndex;
 		}
 	}
 }
}
