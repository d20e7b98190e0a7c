/*
 * Decodes 16-bit little-endian samples: readSample builds one value from two stream bytes, and
 * createReader supplies a ConvertingVisitor that calls it for each visited block position.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

// palette-less pixel unpacker/decoder (16bpp, little-endian)
public abstract class ShortDecoder extends AbstractLocker
{
    protected ShortDecoder(BufferedBitmap frame, CodecConfig codecCfg, PixelBuffer pixelBuffer)
    {
        super(frame, codecCfg, pixelBuffer);
    }

    @Override
    protected final int readSample(ByteStream in)
    {
        int b1 = in.readByte();
        int b2 = in.readByte() & 0xFF;

        // The low byte comes first, so bytes 0x34, 0x12 yield 0x1234. Masking b1 stops sign
        // extension, so a 0xFF low byte does not set the high bits.
        return b2 << 8 | (b1 & 0xFF);
    }

    @Override
    protected final BlockWalker.Visitor createReader()
    {
        return new ConvertingVisitor(this);
    }
}
