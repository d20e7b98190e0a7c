/*
 * Decoder for YCCK images that copies frame bytes into the image's byte buffer through the image's
 * YccColorSpace batch conversion, at four bytes per pixel. readSample, convertColorSpace and
 * createReader all throw InvalidStateException. Only the unpackPixels path, which decode takes
 * when the source and target formats match, produces pixels.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.graphics.image.core.color.YccColorSpace;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckDecoder extends AbstractLocker {
    private YccColorSpace colorSpace;

    public YcckDecoder(BufferedBitmap i, CodecConfig config, PixelBuffer frame) {
        super(i, config, frame);
        // The cast makes construction fail with ClassCastException unless the bitmap's color space
        // is a YccColorSpace.
        this.colorSpace = (YccColorSpace) i.getBufferedImage().getColorModel().getColorSpace();
    }

    @Override
    protected final int readSample(ByteStream stream) {
        throw new InvalidStateException("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected final void unpackPixels() {
        byte[] source = getRawBytes();
        byte[] target = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        // Unlike Argb32Decoder, a nonzero rowSkip also forces the row-by-row path, so padded
        // frames that cover the whole image still skip their padding.
        if (originX != 0 || originY != 0 || blockWidth != image.getWidth() || blockHeight != image.getHeight() || rowSkip != 0) {
            int stride = image.getWidth() << 2;
            int lineStep = blockWidth << 2;
            int outPos = (originX << 2) + (originY * stride);
            int inPos = 0;
            int i = 0;
            while (i < blockHeight) {
                // lineStep / 4 equals blockWidth, the number of pixels converted in each row.
                this.colorSpace.rgbToYccBatch(source, inPos, target, outPos, lineStep / 4);
                outPos += stride;
                inPos += rowSkip + lineStep;
                i++;
            }
        } else {
            // Converts the whole buffer in one call. Example: a 10x10 image has 400 bytes, so 100
            // pixels.
            this.colorSpace.rgbToYccBatch(source, 0, target, 0, target.length / 4);
        }
    }

    @Override
    protected final void convertColorSpace() {
        throw new InvalidStateException("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected final BlockWalker.Visitor createReader() {
        throw new InvalidStateException("This method must not be called!");
    }
}
