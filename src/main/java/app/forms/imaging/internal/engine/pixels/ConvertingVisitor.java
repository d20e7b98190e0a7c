/*
 * Adapter that lets a block walk decode pixels through its owning ShortDecoder, one sample per
 * visit.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

final class ConvertingVisitor implements BlockWalker.Visitor
{
    ConvertingVisitor(ShortDecoder owner)
    {
        this.owner = owner;
    }

    @Override
    public final void visit(RasterCursor dst, ByteStream in)
    {
        // Each visit consumes two stream bytes in the owner's readSample, then stores the combined
        // value at the cursor.
        dst.writeSample(this.owner.readSample(in));
    }

    private ShortDecoder owner;
}
