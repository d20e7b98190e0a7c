package app.forms.core.graphics.imaging.internal.codecs;

import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;

/**
 * Base of the pixel codecs that lock a rectangle of a bitmap: the encoders copy its pixels out
 * into a byte buffer in the target pixel format, the decoders copy such a buffer back. It holds
 * the bitmap, the rectangle (origin, size), the row layout of the locked bytes and the formats.
 */
public abstract class CodecBase {
    /** The bitmap locked; its size bounds the rectangle. */
    protected final BufferedBitmap EncoderConfig;
    private final CodecConfig config;

    /** Left column of the locked rectangle in the bitmap. */
    protected int originX;
    /** Top row of the locked rectangle in the bitmap. */
    protected int originY;
    /** Width of the locked rectangle in pixels. */
    protected int blockWidth;
    /** Height of the locked rectangle in rows. */
    protected int blockHeight;
    /** Bytes of one locked row, padded to a 4-byte boundary. */
    protected int stride;
    /** Padding bytes after the samples of each locked row (stride less the row's own bytes). */
    protected int rowSkip;

    protected CodecBase(BufferedBitmap bitmap, CodecConfig config) {
        this.EncoderConfig = bitmap;
        // config must be set before getTargetFormat is called below, since that reads it.
        this.config = config;
        IntRectangle rect = config.getRect();
        this.originX = rect.getX();
        this.originY = rect.getY();
        this.blockWidth = rect.getWidth();
        this.blockHeight = rect.getHeight();
        // The row layout follows the locked bytes' format, not the bitmap's.
        int bitsPerPixel = AbstractImageEncoder.getBitsPerPixel(getTargetFormat());
        this.stride = PixelBuffer.scanlineSize(this.blockWidth, bitsPerPixel);
        // Example: 3 pixels at 24 bits make 9 bytes, padded to a stride of 12, so rowSkip is 3; 10
        // pixels at 1 bit make (10 + 7) / 8 = 2 bytes, stride 4, rowSkip 2.
        this.rowSkip = this.stride - (this.blockWidth * bitsPerPixel + 7) / 8;
    }

    /** The pixel format of the bitmap. */
    protected final int getSourceFormat() {
        return EncoderConfig.getPixelFormat();
    }

    /** The pixel format of the locked bytes. */
    protected final int getTargetFormat() {
        return config.getFormatCode();
    }

    /** The lock mode flags: 1 read, 2 write, 4 user buffer. */
    protected final int getFormat() {
        return config.getFlags();
    }

    /** Whether a lock of the given mode writes its bytes back into the bitmap (flag 2). */
    protected static boolean isSupported(int mode) {
        // Mode 3 (read and write) gives true; mode 1 or 4 alone gives false.
        return (mode & 2) != 0;
    }

    protected final BufferedImage getImage() {
        return EncoderConfig.getBufferedImage();
    }

    protected final WritableRaster getRaster() {
        return getImage().getRaster();
    }

    protected final DataBuffer getDataBuffer() {
        return getRaster().getDataBuffer();
    }

    /**
     * A data-element array of the raster's transfer type, to be reused for each pixel read or
     * written through {@link WritableRaster#getDataElements} and {@link WritableRaster#setDataElements}.
     */
    protected static Object lockRaster(WritableRaster raster) {
        // Passing null makes the raster allocate a new array; pixel (0, 0) must lie inside the
        // raster.
        return raster.getDataElements(0, 0, null);
    }

    /** The stream over locked bytes: blockWidth samples a row, then rowSkip padding bytes. */
    protected ByteStream createStream(byte[] bytes) {
        // The stream advances by rowSkip after every blockWidth samples, so rows stay aligned to
        // the stride.
        return new ByteStream(this.blockWidth, this.rowSkip, bytes);
    }

    /** Walks the locked rectangle over the stream of the given locked bytes. */
    protected final RectWalker createWalker(byte[] bytes) {
        return new RectWalker(this.originX, this.originY, this.blockWidth, this.blockHeight, createStream(bytes));
    }
}
