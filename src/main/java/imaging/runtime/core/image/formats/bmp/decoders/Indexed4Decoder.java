/*
 * Expands 4-bit-per-pixel rows into palette colours, two pixels per byte, reading stride bytes per
 * source row and writing width entries per output row; isDone always returns false.
 */
package imaging.runtime.core.image.formats.bmp.decoders;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;

public class Indexed4Decoder extends ParallelBlockCipher
{
 public Indexed4Decoder(BmpImage image, PixelStreamWrapper stream, Segmented palette, PaintState state)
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
 	for(int row = 0; row < area.getHeight(); ++row)
 	{
 		int rowStart = area.getWidth() * row;
 		int rowOffset = stride * row;
 		int nibbleShift = area.getLeft() % 2;

 		for(int col = 0; col < area.getWidth(); ++col)
 		{
 			// high nibble first, shifted by the area's start within the byte
 			int shift = 1 - col % 2 - nibbleShift << 2;
 			// With an odd left edge, col 0 gives shift 0 (low nibble of byte 0) and col 1 gives
 			// -4, wrapped to 4 (high nibble of byte 1).
 			if(shift < 0)
 			{
 				shift += 8;
 			}

 			// Masking with 15 keeps the palette index in 0..15.
 			int index = (255 & data[(col + nibbleShift) / 2 + rowOffset]) >> shift & 15;
 			pixels[rowStart + col] = getPalette().getSize(index);
 		}
 	}
 }
}
