/*
 * Encodes pixels as 16-bit little-endian values; createSink returns a ShortValueVisitor that pulls
 * each sample and passes it to writePixel.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

// palette-less pixel packer/encoder (16bpp, little-endian)
public abstract class ShortEncoder extends AbstractByteWriter
{
    protected ShortEncoder(BufferedBitmap frame, CodecConfig codecCfg)
    {
        super(frame, codecCfg);
    }

    @Override
    protected final void writePixel(int dst, ByteStream out)
    {
        // Low byte first, then high: 0x1234 becomes 0x34, 0x12, and any bits above the low 16 are
        // dropped.
        out.writeByte((byte) dst);
        out.writeByte((byte) (dst >> 8));
    }

    @Override
    protected final BlockWalker.Visitor createSink()
    {
        return new ShortValueVisitor(this);
    }
}
