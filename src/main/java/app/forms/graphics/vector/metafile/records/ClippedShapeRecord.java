/*
 * Reads, writes and draws a metafile record that paints a rectangle either with an embedded bitmap
 * or, when none is present, with a fill chosen by its operation code. readPayload decodes the
 * 92-byte fixed body and any bitmap into the fields. readChunk writes the same fields back in the
 * same order, with the bitmap placed directly after the body. prepareBody draws on the canvas
 * using the decoded destination rectangle, operation code and bitmap. getPayloadSize reports the
 * fixed body plus the bitmap size.
 */
package app.forms.graphics.vector.metafile.records;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.engine.core.pdf.io.FileIO;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

public final class ClippedShapeRecord extends Box {
    private Color fillColor;
    private int fillArgb;
    private BmpCodec image;
    private AffineTransform transform;
    private Rectangle clipBounds;
    /**
     * Destination area as read from the record; its width or height may be negative, and
     * prepareBody normalises that before drawing.
     */
    private Rectangle destRect;
    private Point origin;
    /**
     * Operation code: handed to the canvas as the composite selector when a bitmap is drawn, and
     * compared against fixed codes to choose a fill when there is none.
     */
    private int kind;

    @Override
    public final void prepareBody(LayerManager canvas, Metafile metafile, int flags) throws ImagingException {
        if (image != null) {
            BufferedImage img = image.toImage();
            int h = destRect.height;
            int w = destRect.width;
            Rectangle bounds = destRect;
            // A negative extent means the rectangle runs left or up from its stored corner. For
            // example, x 10 with width -30 becomes x -20 with width 30, so the bounds passed to
            // the canvas have non-negative size.
            if (h < 0 || w < 0) {
                int x = destRect.x;
                int y = destRect.y;
                if (h < 0) {
                    h = -h;
                    y -= h;
                }
                if (w < 0) {
                    w = -w;
                    x -= w;
                }
                bounds = new Rectangle(x, y, w, h);
            }
            canvas.drawImageWithComposite(kind, img, bounds, null);
        // Without a bitmap the operation code alone decides how the area is filled
        } else if (kind == 0xF00021) canvas.fillIfNotTransparent(destRect);
        else if (kind == 0x5A0049) canvas.fillWithComposite(AbstractElement.darkenComposite, destRect);
        else if (kind == 0xA000C9) canvas.fillWithComposite(AbstractElement.multiplyComposite, destRect);
        else if (kind == 0xAA0029) canvas.fillWithComposite(AbstractElement.destinationComposite, destRect);
    }

    @Override
    public final void readPayload(byte[] bytes, int offset, int length) throws ImagingException, IOException {
        // Bitmap offsets stored in the record are relative to the record header
        int start = offset - 8;
        // Fixed fields come in the order readChunk writes them: clip bounds, destination point and
        // size, operation code, origin, transform, colour, ARGB value, then two offset/size pairs
        // for the bitmap, 92 bytes in all.
        clipBounds = ByteCodec.readRectInt(bytes, offset);
        offset += 16;
        Point destPoint = ByteCodec.readPointInt(bytes, offset);
        offset += 8;
        FileIO destSize = ByteCodec.readSize(bytes, offset);
        offset += 8;
        destRect = new Rectangle(destPoint, destSize);
        kind = ByteCodec.readInt(bytes, offset);
        offset += 4;
        origin = ByteCodec.readPointInt(bytes, offset);
        offset += 8;
        transform = ByteCodec.readTransform(bytes, offset);
        offset += 24;
        fillColor = ByteCodec.readRgb(bytes, offset);
        offset += 4;
        fillArgb = ByteCodec.readInt(bytes, offset);
        offset += 4;
        int bmpStart = ByteCodec.readInt(bytes, offset);
        offset += 4;
        int bmpSize = ByteCodec.readInt(bytes, offset);
        offset += 4;
        int maskStart = ByteCodec.readInt(bytes, offset);
        offset += 4;
        int maskSize = ByteCodec.readInt(bytes, offset);
        offset += 4;
        int len = start + bmpStart;
        // A zero bitmap offset means the record carries no bitmap, so image stays null and
        // prepareBody takes the code-only fill branch. Otherwise both ranges are checked against
        // the buffer before decoding, the second only when its size is nonzero.
        if (bmpStart != 0) {
            checkBitmapRange(bytes, (long) start + bmpStart, bmpSize);
            if (maskSize != 0)
                checkBitmapRange(bytes, (long) start + maskStart, maskSize);
            image = new BmpCodec();
            image.readFrom(bytes, len, bmpSize, start + maskStart, maskSize);
        }

    }

    @Override
    public final int readChunk(byte[] bytes, int offset) {
        // The header lies 8 bytes before the body, and stored offsets are measured from it, so
        // the bitmap after the 92-byte body lies at 100 wherever the record is written.
        ByteCodec.putRectInts(bytes, offset, clipBounds);
        offset += 16;
        ByteCodec.putPointInt(bytes, offset, destRect.getLocation());
        offset += 8;
        ByteCodec.putSize(bytes, offset, destRect.getSize());
        offset += 8;
        ByteCodec.putInt(bytes, offset, kind);
        offset += 4;
        ByteCodec.putPointInt(bytes, offset, origin);
        offset += 8;
        ByteCodec.writeTransform(bytes, offset, transform);
        offset += 24;
        ByteCodec.writeRgb(bytes, offset, fillColor);
        offset += 4;
        ByteCodec.putInt(bytes, offset, fillArgb);
        offset += 4;
        // With no bitmap the four offset and size fields are written as 16 zero bytes, so
        // readPayload sees a zero offset and leaves image null.
        if (image == null) {
            int len = offset + 16;
            Arrays.fill(bytes, offset, len, (byte) 0);
            offset = len;
        } else {
            int bmpPixelOffset = image.getPixelOffset();
            int maskSize = image.getPixelBytes();
            // The second block follows the first, at header offset 100 plus bmpPixelOffset; for
            // example, a 40-byte first part puts it at 140.
            int maskStart = bmpPixelOffset + 100;
            ByteCodec.putInt(bytes, offset, 100);
            offset += 4;
            ByteCodec.putInt(bytes, offset, bmpPixelOffset);
            offset += 4;
            ByteCodec.putInt(bytes, offset, maskStart);
            offset += 4;
            ByteCodec.putInt(bytes, offset, maskSize);
            offset += 4;
            offset = image.copyTo(bytes, offset);
        }
        return offset;
    }

    /**
     * Rejects a negative size or start, or a range running past the buffer end. Because start is a
     * long, start + size is summed in long and cannot wrap around.
     */
    private static void checkBitmapRange(byte[] bytes, long start, int size) throws IOException {
        if (size < 0 || start < 0 || start + size > bytes.length)
            throw new IOException("Bitmap data lies outside the record buffer");
    }

    @Override
    public final int getRemaining() {
        return 76;
    }

    @Override
    public final int getPayloadSize() {
        // 92 fixed body bytes (16+8+8+4+8+24+4+4+16), plus the embedded bitmap when one is
        // present.
        return 92 + (image != null ? image.getSize() : 0);
    }
}
