/*
 * Copies a byte stream into band 0 of a writable raster, one byte per visited position of a
 * rectangle walk.
 */
package app.forms.imaging.internal.engine.pixels;

import java.awt.image.WritableRaster;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;

final class RasterByteWriter implements RectWalker.Visitor
{
    RasterByteWriter(MonochromeRasterDecoder owner, WritableRaster raster)
    {
        this.raster = raster;
    }

    @Override
    public final void visit(int dstX, int dstY, int srcX, int srcY, ByteStream out)
    {
        byte val = out.readByte();
        // The sample is placed at srcX, srcY; the destination coordinates play no part in where it
        // lands.
        this.raster.setSample(srcX, srcY, 0, val);
    }

    private WritableRaster raster;
}
