/*
 * Decodes a rectangular block of raw bytes into the image. unpackPixels wraps the raw bytes in a
 * stream and puts a cursor on the block at originX, originY, blockWidth wide and blockHeight high.
 * A BlockWalker then drives the visitor that the subclass supplies through createReader.
 * lookupColor returns each colour unchanged unless a subclass overrides it.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;
import java.awt.image.BufferedImage;

public abstract class AbstractLocker extends AbstractImageDecoder {

    protected AbstractLocker(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
        super(bitmap, config, buffer);
    }

    @Override
    protected int lookupColor(int color) {
        return color;
    }

    @Override
    protected void unpackPixels() {
        BufferedImage image = this.getImage();
        RasterCursor cursor = new RasterCursor(this.originX, this.originY, this.blockWidth, this.blockHeight, image);
        ByteStream stream = this.createStream(this.getRawBytes());
        BlockWalker walker = new BlockWalker(this.originX, this.originY, this.blockWidth, this.blockHeight, cursor, stream);
        // createReader runs inside each unpackPixels call, so every walk gets a new visitor.
        walker.walk(this.createReader());
    }

    protected abstract BlockWalker.Visitor createReader();
}
