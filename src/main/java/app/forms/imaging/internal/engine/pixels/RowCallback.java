/*
 * Feeds raster samples to an encoder during a rectangle walk, one band-0 sample per visited
 * position.
 */
package app.forms.imaging.internal.engine.pixels;

import java.awt.image.Raster;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;

final class RowCallback implements RectWalker.Visitor
{
    RowCallback(Nibble4Codec owner, Raster raster)
    {
        this.owner = owner;
        this.raster = raster;
    }

    @Override
    public final void visit(int dstX, int dstY, int srcX, int srcY, ByteStream out)
    {
        int pix = this.raster.getSample(srcX, srcY, 0);
        // The output byte layout is left entirely to the owner's writePixel; this class only picks
        // which sample to send.
        this.owner.writePixel(pix, out);
    }

    private Nibble4Codec owner;
    private Raster raster;
}
