/*
 * Rect-walker visitor that reads band 0 of the raster at each visited x and y and passes that
 * sample, with the stream, to the owner's writePixel; the first two visit arguments are ignored.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;
import java.awt.image.Raster;

final class RasterSampleCallback implements RectWalker.Visitor {
    private FormattableValue owner;
    private Raster raster;

    RasterSampleCallback(FormattableValue owner, Raster raster) {
        this.owner = owner;
        this.raster = raster;
    }

    @Override
    public final void visit(int i, int i2, int x, int y, ByteStream stream) {
        this.owner.writePixel(this.raster.getSample(x, y, 0), stream);
    }
}
