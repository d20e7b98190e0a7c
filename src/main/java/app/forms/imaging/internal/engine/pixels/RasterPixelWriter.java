/*
 * Visitor that reads one raster pixel per visit and turns it into a default-RGB int through the
 * colour model. It maps that int with the encoder's mapIndex and then has the encoder write it to
 * the stream.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;
import java.awt.image.ColorModel;
import java.awt.image.Raster;

final class RasterPixelWriter implements RectWalker.Visitor {

    private Raster raster;
    private AbstractImageEncoder locker;
    /**
     * Buffer handed to getDataElements, which lets every visit fill the same object instead of
     * allocating a new one.
     */
    private Object pixelObject;
    private ColorModel colorModel;

    RasterPixelWriter(AbstractImageEncoder locker, ColorModel colorModel, Raster raster, Object pixelObject) {
        this.locker = locker;
        this.colorModel = colorModel;
        this.raster = raster;
        this.pixelObject = pixelObject;
    }

    @Override
    public final void visit(int blockX, int blockY, int x, int y, ByteStream stream) {
        int color = this.locker.mapIndex(this.colorModel.getRGB(this.raster.getDataElements(x, y, this.pixelObject)));
        this.locker.writePixel(color, stream);
    }
}
