package app.forms.imaging.internal.engine.pixels;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

// palette-less 24bpp pixel unpacker/decoder
public class Rgb24Decoder extends AbstractLocker
{
    public Rgb24Decoder(BufferedBitmap frame, CodecConfig codecCfg, PixelBuffer pixelBuffer)
    {
        super(frame, codecCfg, pixelBuffer);
    }

    @Override
    protected final int readSample(ByteStream in)
    {
        // Bytes come in the order b1, b2, b3 and are placed low, middle, high; bytes 0x11 0x22
        // 0x33 give 0xFF332211.
        int b1 = in.readByte() & 0xFF;
        int b2 = in.readByte() & 0xFF;
        int b3 = (in.readByte() & 0xFF) << 16;
        // Alpha is always forced to opaque because the stream carries no alpha byte.
        return 0xFF000000 | b2 << 8 | b1 | b3;
    }

    @Override
    protected final BlockWalker.Visitor createReader()
    {
        throw new InvalidStateException("This method must not be called!");
    }

    // 24bpp bitmap decoding
    @Override
    protected final void unpackPixels()
    {
        byte[] tmp = this.getRawBytes();
        byte[] out = ((DataBufferByte) this.getDataBuffer()).getData();
        BufferedImage img = this.getImage();

        // When the block covers the whole image with no row padding, the source and target layouts
        // match, so one bulk copy is enough.
        if((this.originX == 0) && (this.originY == 0) && (this.blockWidth == img.getWidth())
                && (this.blockHeight == img.getHeight()) && (this.rowSkip == 0))
        {
            System.arraycopy(tmp, 0, out, 0, out.length); // complete bitmap block
            return;
        }

        // Offsets are in bytes, three per pixel; originX 2 and originY 1 on a 10 pixel wide
        // image start at 6 + 30 = 36.
        int x1 = this.originX * 3;
        int y1 = this.originY * (img.getWidth() * 3);
        int pixScan = this.blockWidth * 3;

        // The source advances by padded row length (rowSkip + pixScan), the target by the full
        // image row, so a block narrower than the image lands in its own columns.
        for(int yy = 0, yofs = 0, yofs2 = x1 + y1; yy < blockHeight; yofs += rowSkip + pixScan, yofs2 += (img.getWidth() * 3), yy++)
        {
            // one row of palette-less pixel data
            System.arraycopy(tmp, yofs, out, yofs2, pixScan);
        }
    }
}
