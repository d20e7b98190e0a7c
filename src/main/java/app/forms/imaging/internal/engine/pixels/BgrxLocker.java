/*
 * Copies four-byte pixels from the image's byte data buffer into a caller's target array and moves
 * each pixel's first byte to its end. When the block covers the whole image, transferBytes copies
 * everything in one pass. Otherwise it copies one block row at a time, and target rows lie rowSkip
 * bytes apart beyond their pixel bytes. createSink throws InvalidStateException.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import java.awt.image.BufferedImage;
import lib.graphics.imaging.codec.pixel.core.formats.BoolDecoder;
import java.awt.image.DataBufferByte;

public class BgrxLocker extends BoolDecoder {

    public BgrxLocker(BufferedBitmap bitmap, CodecConfig config) {
        super(bitmap, config);
    }

    /** Copies four-byte pixels, moving the first byte of each pixel to its end. */
    private static void rotateBytes(byte[] source, byte[] target, int sourceOffset, int targetOffset, int count) {
        for(int index = 0; index < count; ++index) {
            // e.g. source A B C D becomes B C D A. From their offsets, source and target must each
            // hold count*4 bytes.
            target[targetOffset] = source[sourceOffset + 1];
            target[targetOffset + 1] = source[sourceOffset + 2];
            target[targetOffset + 2] = source[sourceOffset + 3];
            target[targetOffset + 3] = source[sourceOffset];
            sourceOffset += 4;
            targetOffset += 4;
        }

    }

    @Override
    protected final BlockWalker.Visitor createSink() {
        throw new InvalidStateException("This method must not be called!");
    }

    @Override
    protected final void transferBytes(byte[] target) {
        byte[] data = ((DataBufferByte)this.getDataBuffer()).getData();
        BufferedImage image = this.getImage();
        if(this.originX == 0 && this.originY == 0 && this.blockWidth == image.getWidth() && this.blockHeight == image.getHeight()) {
            // This pass copies blockWidth*blockHeight pixels as one contiguous run from offset 0
            // in both arrays.
            rotateBytes(data, target, 0, 0, this.blockWidth * this.blockHeight);
        } else {
            // At four bytes per pixel, sourceStride is the byte length of a full image row and
            // rowBytes that of one block row.
            int sourceStride = image.getWidth() << 2;
            int rowBytes = this.blockWidth << 2;
            // For example originX 2, originY 3 and image width 10 start at 8 + 3 * 40 = 128.
            int sourceOffset = (this.originX << 2) + this.originY * sourceStride;
            int targetOffset = 0;

            for(int row = 0; row < this.blockHeight; ++row) {
                rotateBytes(data, target, sourceOffset, targetOffset, this.blockWidth);
                sourceOffset += sourceStride;
                // The source steps by the whole image row, while the target steps by the block row
                // plus rowSkip.
                targetOffset += rowBytes + this.rowSkip;
            }
        }

    }
}
