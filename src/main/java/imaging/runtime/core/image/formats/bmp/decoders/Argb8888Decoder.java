/*
 * Decodes 32-bit BMP pixels into packed ARGB ints, four bytes per pixel read as blue, green, red,
 * then a fourth byte. For an uncompressed image whose info header is exactly a TableDescriptor of
 * size 40, the fourth byte is ignored and alpha is forced to 255, and forceOpaque writes 0xFF into
 * every fourth byte of a raw buffer; otherwise the fourth byte becomes alpha.
 */
package imaging.runtime.core.image.formats.bmp.decoders;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.sdk.core.imaging.header.TableDescriptor;

public class Argb8888Decoder extends ParallelBlockCipher
{
 public Argb8888Decoder(BmpImage image, PixelStreamWrapper stream, PaintState state)
 {
 	super(image, stream, null, state);
 }

 @Override
 public void forceOpaque(byte[] data)
 {
 	// uncompressed data with a plain 40-byte info header has no alpha channel
 	if(getHeader().getCompression() == 0L && ReferenceUtil.classOf(getHeader().getInfoHeader()) == Conversions.getTypeInfo(TableDescriptor.class) && (getHeader().getInfoHeader().getHeaderSize() & 4294967295L) == 40L)
 	{
 		// Index 3 is the fourth byte of each pixel, so an 8-byte buffer gets indices 3 and 7 set.
 		for(int index = 3; index < data.length; index += 4)
 		{
 			data[index] = -1;
 		}
 	}
 }

 @Override
 public void decodeRow(int[] pixels, byte[] data, Rect2 area, int stride)
 {
 	int count = area.getWidth() * area.getHeight();
 	long compression = getHeader().getCompression();
 	int processed = 0;
 	// Masking with 4294967295L reads the header size as an unsigned 32-bit value before comparing
 	// it with 40.
 	if(compression == 0L && ReferenceUtil.classOf(getHeader().getInfoHeader()) == Conversions.getTypeInfo(TableDescriptor.class) && (getHeader().getInfoHeader().getHeaderSize() & 4294967295L) == 40L)
 	{
 		int offset = 0;
 		int pixelIndex = 0;

 		while(processed < count)
 		{
 			// Bytes 0x10, 0x20, 0x30 become 0xFF302010.
 			pixels[pixelIndex] = -16777216 | (255 & data[offset++]) | (255 & data[offset++]) << 8 | (255 & data[offset++]) << 16;
 			++processed;
 			++pixelIndex;
 			// skip the unused fourth byte
 			++offset;
 		}
 	}
 	else
 	{
 		int offset = 0;
 		int pixelIndex = 0;

 		for(; processed < count; ++processed)
 		{
 			// Here the fourth byte fills bits 24-31, so bytes 0x10, 0x20, 0x30, 0x80 become
 			// 0x80302010.
 			pixels[pixelIndex] = 255 & data[offset++] | (255 & data[offset++]) << 8 | (255 & data[offset++]) << 16 | (255 & data[offset++]) << 24;
 			++pixelIndex;
 		}
 	}
 }
}
