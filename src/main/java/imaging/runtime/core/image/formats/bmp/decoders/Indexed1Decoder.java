/*
 * Expands 1-bit-per-pixel rows into palette colours, reading stride bytes per source row and
 * writing width entries per output row. Bits are taken most significant first, offset by the
 * area's left edge modulo 8.
 */
package imaging.runtime.core.image.formats.bmp.decoders;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;

public class Indexed1Decoder extends ParallelBlockCipher
{
 public Indexed1Decoder(BmpImage image, PixelStreamWrapper stream, Segmented palette, PaintState state)
 {
 	super(image, stream, palette, state);
 }

 @Override
 public void decodeRow(int[] pixels, byte[] data, Rect2 area, int stride)
 {
 	int height = area.getHeight();
 	int width = area.getWidth();
 	Segmented palette = getPalette();

 	for(int row = 0; row < height; ++row)
 	{
 		int rowStart = width * row;
 		int rowOffset = stride * row;
 		int bitShift = area.getLeft() % 8;

 		for(int col = 0; col < width; ++col)
 		{
 			int byteIndex = col / 8 + rowOffset;
 			// With left 3 and col 5, bit is -1, so the pixel comes from bit 7 of byte 1.
 			int bit = 7 - col % 8 - bitShift;
 			// Wraps a negative position around to the start of the next byte.
 			if(bit < 0)
 			{
 				bit += 8;
 				++byteIndex;
 			}

 			// The chosen bit, 0 or 1, is the palette index.
 			pixels[rowStart + col] = palette.getSize((255 & data[byteIndex]) >> bit & 1);
 		}
 	}
 }
}
