/*
 * Maps 8-bit palette indices to colours, one byte per pixel, with stride bytes per source row and
 * output rows packed back to back; isDone always returns false.
 */
package imaging.runtime.core.image.formats.bmp.decoders;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;

public class Indexed8Decoder extends ParallelBlockCipher
{
 public Indexed8Decoder(BmpImage image, PixelStreamWrapper stream, Segmented palette, PaintState state)
 {
 	super(image, stream, palette, state);
 }

 @Override
 public boolean isDone()
 {
 	return false;
 }

 @Override
 public void decodeRow(int[] pixels, byte[] data, Rect2 area, int stride)
 {
 	int width = area.getWidth();
 	int height = area.getHeight();
 	int pixelIndex = 0;

 	for(int row = 0; row < height; ++row)
 	{
 		// Starting each row at stride * row skips any bytes past width, while pixelIndex runs on
 		// across rows.
 		int offset = stride * row;

 		for(int col = 0; col < width; ++col)
 		{
 			// Masking gives an unsigned index, so byte -1 reads entry 255.
 			pixels[pixelIndex] = getPalette().getSize(255 & data[offset++]);
 			++pixelIndex;
 		}
 	}
 }
}
