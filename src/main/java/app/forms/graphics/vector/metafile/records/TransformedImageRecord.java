/*
 * Reads, writes and draws a metafile record that maps an embedded bitmap onto a target area and
 * draws it with a composite built from the record itself. readPayload decodes the 100-byte fixed
 * body, checks and decodes the bitmap, and copies it into an ARGB image when alpha blending is
 * requested and the decoded image has no alpha channel. readChunk writes the same fields back,
 * with the bitmap right after the body. On first use, prepareBody derives the image-to-canvas
 * transform from the two rectangles and the source transform, then caches it in imageTransform.
 */
package app.forms.graphics.vector.metafile.records;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.engine.core.pdf.io.FileIO;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.engine.render.core.composite.CompositeAdapter;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

public final class TransformedImageRecord extends Box {
    private Rectangle destRect;
    /**
     * The four flag bytes are kept as read and written back in the same order; alphaMode 1 also
     * triggers the ARGB copy on read.
     */
    private byte interpolation;
    private byte renderHint;
    private byte quality;
    private byte alphaMode;
    private AffineTransform sourceTransform;
    private Color fillColor;
    private int borderArgb;
    private BmpCodec image;
    /**
     * Computed by the first prepareBody call and reused by later calls; readPayload does not set
     * it.
     */
    private AffineTransform imageTransform;
    private Rectangle clipBounds;
    private Rectangle sourceRect;

    @Override
    public final void prepareBody(LayerManager canvas, Metafile metafile, int flags) throws ImagingException {
        if (this.imageTransform == null) {
            Rectangle destBounds = new Rectangle(destRect);
            // The stored transform carries destRect into canvas space, and getBounds turns the
            // transformed shape into an enclosing integer rectangle.
            Rectangle clippedBounds = sourceTransform.createTransformedShape(destBounds).getBounds();
            // Despite the names, sourceRect holds the record's destination (xDest..cyDest) and
            // destRect its source (xSrc, ySrc, cxSrc, cySrc), so clippedBounds is the source area in
            // bitmap pixels. The scale maps that area onto sourceRect. For example, a 200-wide
            // sourceRect over 100-wide bounds gives scaleX 2.0; the offset puts the pixel at
            // clippedBounds.x on sourceRect.x.
            double scaleX = sourceRect.getWidth() / clippedBounds.width;
            double scaleY = sourceRect.getHeight() / clippedBounds.height;
            this.imageTransform = new AffineTransform(scaleX, 0, 0, scaleY,
                    sourceRect.x - clippedBounds.x * scaleX, sourceRect.y - clippedBounds.y * scaleY);
        }

        // The composite is installed before the draw so that it applies to this image, and
        // restoreStateLevel is called only after the draw.
        canvas.setComposite(new CompositeAdapter(this));
        canvas.drawImage(image.toImage(), imageTransform);
        canvas.restoreStateLevel(-1);
    }

    @Override
    public final void readPayload(byte[] bytes, int offset, int length) throws ImagingException, IOException {
        // Bitmap offsets stored in the record are relative to the record header, 8 bytes before the body
        int bodyStart = offset;
        // Body order: clip bounds, sourceRect point and size, four flag bytes, destRect point,
        // transform, colour, border ARGB, two offset/size pairs, and finally destRect's size, 100
        // bytes in all; readChunk writes the same order.
        clipBounds = ByteCodec.readRectInt(bytes, offset);
        offset += 16;
        Point srcPoint = ByteCodec.readPointInt(bytes, offset);
        offset += 8;
        FileIO srcSize = ByteCodec.readSize(bytes, offset);
        offset += 8;
        sourceRect = new Rectangle(srcPoint, srcSize);
        renderHint = bytes[offset++];
        quality = bytes[offset++];
        interpolation = bytes[offset++];
        alphaMode = bytes[offset++];
        Point destPoint = ByteCodec.readPointInt(bytes, offset);
        offset += 8;
        sourceTransform = ByteCodec.readTransform(bytes, offset);
        offset += 24;
        fillColor = ByteCodec.readRgb(bytes, offset);
        offset += 4;
        borderArgb = ByteCodec.readInt(bytes, offset);
        offset += 4;
        // Subtracting 8 makes a stored offset relative to bodyStart. A stored 108, which readChunk
        // writes, lands at 100, right after the fixed body.
        int bmpStart = ByteCodec.readInt(bytes, offset) - 8;
        offset += 4;
        int bmpSize = ByteCodec.readInt(bytes, offset);
        offset += 4;
        int maskStart = ByteCodec.readInt(bytes, offset) - 8;
        offset += 4;
        int maskSize = ByteCodec.readInt(bytes, offset);
        offset += 4;
        // The destination size comes after the bitmap fields; offset is not advanced because
        // nothing is read after it.
        FileIO dstSize = ByteCodec.readSize(bytes, offset);
        destRect = new Rectangle(destPoint, dstSize);
        // The bitmap is decoded on every read, after its range is checked; the second range is
        // checked only when maskSize is nonzero.
        checkBitmapRange(bytes, (long) bodyStart + bmpStart, bmpSize);
        if (maskSize != 0)
            checkBitmapRange(bytes, (long) bodyStart + maskStart, maskSize);
        image = new BmpCodec();
        image.readFrom(bytes, bodyStart + bmpStart, bmpSize, bodyStart + maskStart, maskSize);

        // Alpha blending is requested but the decoded image has no alpha channel:
        // copy its pixels into an ARGB image so the stored alpha bytes take effect
        if (!image.toImage().getColorModel().hasAlpha() && alphaMode == 1) {
            BufferedImage original = image.toImage();
            BufferedImage converted = new BufferedImage(
                    original.getWidth(), original.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
            // The casts need both rasters to be int-backed. Both images have the same dimensions,
            // so each packed pixel copies one-to-one, and its top byte becomes the ARGB alpha.
            int[] originalPixels = ((DataBufferInt) original.getRaster().getDataBuffer()).getData();
            int[] convertedPixels = ((DataBufferInt) converted.getRaster().getDataBuffer()).getData();
            System.arraycopy(originalPixels, 0, convertedPixels, 0, originalPixels.length);
            image.setImage(converted);
        }
    }

    @Override
    public final int readChunk(byte[] bytes, int offset) {
        ByteCodec.putRectInts(bytes, offset, clipBounds);
        offset += 16;
        ByteCodec.putPointInt(bytes, offset, sourceRect.getLocation());
        offset += 8;
        ByteCodec.putSize(bytes, offset, sourceRect.getSize());
        offset += 8;
        bytes[offset++] = renderHint;
        bytes[offset++] = quality;
        bytes[offset++] = interpolation;
        bytes[offset++] = alphaMode;
        ByteCodec.putPointInt(bytes, offset, destRect.getLocation());
        offset += 8;
        ByteCodec.writeTransform(bytes, offset, sourceTransform);
        offset += 24;
        ByteCodec.writeRgb(bytes, offset, fillColor);
        offset += 4;
        ByteCodec.putInt(bytes, offset, borderArgb);
        offset += 4;
        // Without a bitmap all four offset and size fields stay zero. With one, the first block
        // starts at 108, which is the 8-byte header plus the 100-byte fixed body.
        int bmpStart = 0;
        int bmpSize = 0;
        int maskStart = 0;
        int maskSize = 0;
        if (image != null) {
            bmpStart = 108;
            bmpSize = image.getPixelOffset();
            // The second block follows the first; for example, a 40-byte first part puts it at
            // 148.
            maskStart = bmpSize + bmpStart;
            maskSize = image.getPixelBytes();
        }
        ByteCodec.putInt(bytes, offset, bmpStart);
        offset += 4;
        ByteCodec.putInt(bytes, offset, bmpSize);
        offset += 4;
        ByteCodec.putInt(bytes, offset, maskStart);
        offset += 4;
        ByteCodec.putInt(bytes, offset, maskSize);
        offset += 4;
        ByteCodec.putSize(bytes, offset, destRect.getSize());
        offset += 8;
        if (image != null)
            offset = image.copyTo(bytes, offset);
        return offset;
    }

    /**
     * Rejects a negative size or start, or a range past the buffer end. Since start is a long, the
     * sum is computed in long and cannot overflow.
     */
    private static void checkBitmapRange(byte[] bytes, long start, int size) throws IOException {
        if (size < 0 || start < 0 || start + size > bytes.length)
            throw new IOException("Bitmap data lies outside the record buffer");
    }

    @Override
    public final int getRemaining() {
        return 114;
    }

    @Override
    public final int getPayloadSize() {
        // 100 fixed bytes (16+8+8+4+8+24+4+4+16+8), plus the embedded bitmap when present.
        return 100 + (image != null ? image.getSize() : 0);
    }
}
