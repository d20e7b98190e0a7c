/*
 * Base decoder that moves a frame's raw bytes into the target bitmap's raster. decode() first
 * checks the frame size against the size limits, then either calls the subclass's unpackPixels for
 * a direct copy when the source and target formats match, or calls convertColorSpace.
 * convertColorSpace locks the raster and walks the raw bytes with a DecimalConverter visitor.
 * Subclasses supply unpackPixels and lookupColor, and may replace readSample, which reads one byte
 * per sample by default.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.graphics.imaging.internal.codecs.CodecBase;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.imaging.engine.image.internal.runtime.exceptions.AccessViolationException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class AbstractImageDecoder extends CodecBase implements Decodable {
    /**
     * Source pixel buffer given at construction; getRawBytes reads its byte array, and every copy
     * path starts from it.
     */
    private PixelBuffer frame;

    protected abstract int lookupColor(int i);

    protected abstract void unpackPixels();

    protected AbstractImageDecoder(BufferedBitmap i, CodecConfig config, PixelBuffer frame) {
        super(i, config);
        this.frame = frame;
    }

    protected int readSample(ByteStream stream) {
        return stream.readByte();
    }

    protected void convertColorSpace() {
        BufferedImage image = getImage();
        WritableRaster raster = getRaster();
        ColorModel colorModel = image.getColorModel();
        // The raster is locked before the walk so the converter writes into the locked data
        // object.
        Object data = lockRaster(raster);
        createWalker(getRawBytes()).walk(new DecimalConverter(this, raster, colorModel, data));
    }

    protected final byte[] getRawBytes() {
        // The cast throws ClassCastException if the frame's data is not a byte array.
        return (byte[]) this.frame.getData().getValue().getData();
    }

    @Override
    public void decode() {
        PixelBuffer pixelFormat = this.frame;
        // Frames wider or taller than the bitmap are rejected first. The width limit is skipped
        // when the bitmap's pixel format is 197634.
        if (isSupported(getFormat()) && ((pixelFormat.getWidth() > EncoderConfig.getWidth() && EncoderConfig.getPixelFormat() != 197634) || pixelFormat.getHeight() > EncoderConfig.getHeight())) {
            throw new AccessViolationException();
        } else if (getTargetFormat() != 1052676 || getSourceFormat() == getTargetFormat() || !isSupported(getFormat())) {
            // An unsupported format whose source and target formats differ reaches neither branch,
            // so decode returns without writing any pixels.
            if (isSupported(getFormat()) || getSourceFormat() == getTargetFormat()) {
                if (getSourceFormat() == getTargetFormat()) {
                    unpackPixels();
                } else {
                    convertColorSpace();
                }
            }
        } else {
            throw new ArgumentException("Parameter 'format' is not valid");
        }
    }
}
