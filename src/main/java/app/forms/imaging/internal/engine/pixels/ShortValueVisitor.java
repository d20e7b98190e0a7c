/*
 * Per-position sink for a block walk that reads one sample from the cursor and encodes it through
 * the owning ShortEncoder.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

final class ShortValueVisitor implements BlockWalker.Visitor
{
    ShortValueVisitor(ShortEncoder owner)
    {
        this.owner = owner;
    }

    @Override
    public final void visit(RasterCursor src, ByteStream out)
    {
        short val0;
        // The short cast keeps only the low 16 bits, which are exactly the two bytes writePixel
        // emits, so sign extension does not change the output.
        val0 = (short) src.readSample();
        this.owner.writePixel(val0, out);
    }

    private ShortEncoder owner;
}
