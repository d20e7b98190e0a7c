/*
 * Writes 4-bit palette values, taken from the low nibble of getStreamView().getSpacing for each
 * pixel, into BMP pixel bytes. When the frame's compression is 2 (4-bit RLE in BMP), the rows are
 * run-length encoded and setBuffer replaces the buffer with the encoded bytes. Otherwise each row
 * is packed two pixels per byte straight into the given buffer.
 */
package imaging.library.core.graphics.fileformats.internal.bmpencoders;

import app.forms.lib.core.common.base.bits.BitLocation;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.PackedBmpDecoder;
import app.forms.util.data.common.lists.ByteList;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

public class NibbleRleCodec extends PackedBmpDecoder {
    public NibbleRleCodec(BmpImage bmpImage, PixelStreamWrapper iiViewImageInput, Segmented wrap) {
        super(bmpImage, iiViewImageInput, wrap);
    }

    @Override
    protected final void decodePixels(byte[] buffer, int[] pixels, Rect2 rectangle, BitLocation bitLocation) {
        int height = rectangle.getHeight();
        int width = rectangle.getWidth();
        int i = 0;
        if (((int) getFrame().getCompression()) == 2) {
            // Each row is run-length encoded and inserted before the rows encoded so far
            BitLocation clone = bitLocation.copy();
            ByteList byteList = new ByteList();
            while (i < height) {
                int i2 = width * i;
                // startBit serves as the row stride in bytes, and bitShift as the nibble offset
                // within the row's first byte.
                int i3 = clone.startBit * i;
                int i4 = clone.bitShift;
                int i5 = width;
                ByteList byteList2 = new ByteList();
                int i6 = 0;
                byte b2 = 0;
                int i7 = 0;
                while (i5 > 0) {
                    // Pixels that fit in the current byte: (8-0)/4 = 2 at offset 0 and (8-4)/4 = 1
                    // at offset 4, capped by the pixels left in the row.
                    int minInt = MathUtils.minInt(i5, (8 - i4) / 4);
                    byte b = buffer[i3];
                    for (int i8 = 0; i8 < minInt; i8++) {
                        // A nibble at offset 0 lands in the high half and one at offset 4 in the
                        // low half, ORed over whatever bits the byte already holds.
                        b = (byte) ((b & 255) | ((getStreamView().getSpacing(pixels[i2]) & 15) << (4 - i4)));
                        i4 += 4;
                        i2++;
                    }
                    // The row's first byte seeds the run value, so the first comparison below
                    // matches and extends the run.
                    if (i5 == width) {
                        b2 = b;
                    }
                    i5 -= minInt;
                    // A run closes when the byte changes or the count reaches 127. Its pixel count
                    // and byte are written as a pair, and i6 keeps the total of pixels written
                    // that way.
                    if (b != b2 || i7 >= 127) {
                        byteList2.appendAll(new byte[]{(byte) i7, b2});
                        i6 += i7;
                        b2 = b;
                        // The count is in pixels, and a byte carries one or two pixels, so a new
                        // run starts at the number of pixels in this byte.
                        i7 = minInt;
                    } else {
                        i7 += minInt;
                    }
                    i4 = 0;
                }
                // Four pixels of value 1 make bytes 0x11 and 0x11, so no run closes and the row
                // ends as 4, 0x11, then the 0, 0 end-of-line pair.
                if (i6 != width) {
                    byteList2.appendAll(new byte[]{(byte) i7, b2, 0, 0});
                } else {
                    byteList2.appendAll(new byte[]{0, 0});
                }
                // Each row goes to the front, so the output lists rows in the reverse of the order
                // the loop encodes them.
                byteList.insert(0, byteList2.toArray());
                i++;
            }
            // 0, 1 is the end-of-bitmap marker of BMP run-length data.
            byteList.appendAll(new byte[]{0, 1});
            setBuffer(byteList.toArray());
            return;
        }
        // The uncompressed path writes each filled byte back to its place in the buffer, one row
        // at a time.
        while (i < height) {
            int i9 = width * i;
            int i10 = bitLocation.startBit * i;
            int i11 = bitLocation.bitShift;
            int i13 = width;
            while (i13 > 0) {
                int minInt2 = MathUtils.minInt(i13, (8 - i11) / 4);
                byte b3 = buffer[i10];
                for (int i12 = 0; i12 < minInt2; i12++) {
                    b3 = (byte) ((b3 & 255) | ((getStreamView().getSpacing(pixels[i9]) & 15) << (4 - i11)));
                    i11 += 4;
                    i9++;
                }
                i13 -= minInt2;
                buffer[i10] = b3;
                i10++;
                i11 = 0;
            }
            i++;
        }
    }
}
