/*
 * Converts four-byte YCCK pixel data from the image's byte buffer into the target array using the
 * image's YccColorSpace batch conversion. Only transferBytes does any work. It converts the whole
 * buffer in one call when the block covers the full image with no rowSkip, and one block row per
 * call otherwise. mapIndex, writePixel, encodeRaster and createSink all throw
 * InvalidStateException.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.graphics.image.core.color.YccColorSpace;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckLocker extends AbstractByteWriter {
    /** Colour space of the source image, used to convert its samples. */
    private YccColorSpace colorSpace;

    public YcckLocker(BufferedBitmap bitmap, CodecConfig config) {
        super(bitmap, config);
        // The cast throws ClassCastException during construction unless the image's colour model
        // has a YccColorSpace.
        this.colorSpace = (YccColorSpace)bitmap.getBufferedImage().getColorModel().getColorSpace();
    }

    @Override
    protected final int mapIndex(int color) {
        throw new InvalidStateException("Ycck locker can process only YCCK image");
    }

    @Override
    protected final void writePixel(int pixel, ByteStream stream) {
        throw new InvalidStateException("Ycck locker can process only YCCK image");
    }

    @Override
    protected final BlockWalker.Visitor createSink() {
        throw new InvalidStateException("This method must not be called!");
    }

    @Override
    protected final void encodeRaster(byte[] target) {
        throw new InvalidStateException("Ycck locker can process only YCCK image");
    }

    @Override
    protected final void transferBytes(byte[] target) {
        byte[] data = ((DataBufferByte)this.getDataBuffer()).getData();
        BufferedImage image = this.getImage();
        if(this.originX == 0 && this.originY == 0 && this.blockWidth == image.getWidth() && this.blockHeight == image.getHeight() && this.rowSkip == 0) {
            // data.length / 4 is the pixel count of the whole buffer, at four bytes per source
            // pixel.
            this.colorSpace.yccToRgbBatch(data, 0, target, 0, data.length / 4);
        } else {
            int sourceStride = image.getWidth() << 2;
            int rowBytes = this.blockWidth << 2;
            // e.g. originX 1, originY 2 and image width 5 give a stride of 20 and a start of 4 +
            // 40 = 44.
            int sourceOffset = (this.originX << 2) + this.originY * sourceStride;
            int targetOffset = 0;

            for(int row = 0; row < this.blockHeight; ++row) {
                // Converts exactly one rectangle row, blockWidth pixels, per call.
                this.colorSpace.yccToRgbBatch(data, sourceOffset, target, targetOffset, rowBytes / 4);
                sourceOffset += sourceStride;
                // The source steps by the full image row, while the target steps by the block row
                // length plus rowSkip.
                targetOffset += rowBytes + this.rowSkip;
            }
        }

    }
}
