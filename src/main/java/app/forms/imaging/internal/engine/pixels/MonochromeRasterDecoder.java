/*
 * Decodes 1-bit-per-pixel frames into the image's packed byte raster. When originX falls on a byte
 * boundary, whole rows of packed bits are copied with System.arraycopy. Otherwise a RectWalker
 * reads the bits through a BitStream and a RasterByteWriter writes them into the raster.
 * lookupColor maps 0 to opaque black and any other value to opaque white.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BitStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class MonochromeRasterDecoder extends AbstractImageDecoder {
    private static final int blackArgb = Color2.ofArgb(255, 0, 0, 0).getArgb();
    private static final int whiteArgb = Color2.ofArgb(255, 255, 255, 255).getArgb();

    public MonochromeRasterDecoder(BufferedBitmap element, CodecConfig config, PixelBuffer element2) {
        super(element, config, element2);
    }

    @Override
    protected final ByteStream createStream(byte[] bytes) {
        // Bit-level reader over the raw bytes, sized by blockWidth and rowSkip.
        return new BitStream(blockWidth, rowSkip, bytes);
    }

    @Override
    protected final void unpackPixels() {
        byte[] availableBytes = getRawBytes();
        // A start that is not a multiple of 8 splits destination bytes, so it goes through the
        // per-pixel walker instead of a byte copy.
        if (originX % 8 != 0) {
            WritableRaster writableRaster = getRaster();
            ByteStream createStream = createStream(availableBytes);
            new RectWalker(originX, originY, blockWidth, blockHeight, createStream).walk(new RasterByteWriter(this, writableRaster));
            return;
        }

        // Byte-aligned start: copy whole rows of packed bits, masking the unused bits of the last byte.
        byte[] outputBuffer = ((DataBufferByte) getDataBuffer()).getData();
        // Bytes per destination row, rounded up. Example: width 20 gives 3.
        int i = (int) Math.ceil(getImage().getWidth() / 8.0f);
        int i2 = (int) Math.ceil(((float) blockWidth) / 8.0f);
        // Example: blockWidth 13 gives 2 bytes per row and 5 leftover bits, so the mask is 255 <<
        // 3, which keeps the top 5 bits of the last byte.
        int i3 = blockWidth % 8;
        // Destination byte index of the block's first row: the byte column plus full rows above
        // it.
        int i4 = (originX / 8) + (originY * i);
        int i5 = 0;
        for (int i6 = 0; i6 < blockHeight; i6++) {
            if (i3 == 0) {
                System.arraycopy(availableBytes, i5, outputBuffer, i4, i2);
            } else {
                System.arraycopy(availableBytes, i5, outputBuffer, i4, i2 - 1);
                // The masked byte replaces the destination byte, so bits past the block's right
                // edge in that byte are written as zero.
                outputBuffer[(i4 + i2) - 1] = (byte) (availableBytes[(i5 + i2) - 1] & (255 << (8 - i3)));
            }
            i4 += i;
            // The source row advances by rowSkip padding plus the copied bytes; the destination
            // advances by a full image row.
            i5 += rowSkip + i2;
        }
    }

    @Override
    protected final int lookupColor(int i) {
        // Any nonzero value, not just 1, maps to white.
        return i == 0 ? blackArgb : whiteArgb;
    }
}
