/*
 * Reads and writes a record holding a frame, three handle points, a bounds rectangle with an
 * affine transform, a fill colour, a stroke width, an anchor, a z-order value and two embedded
 * bitmaps. readPayload fills every field from a byte buffer and derives the transformed corner
 * points. readChunk writes the same fields back in the same order, followed by both bitmaps, and
 * getPayloadSize gives that byte count. Child offsets in the layout are counted from eight bytes
 * before the payload start. prepareBody draws the head bitmap warped onto the handles and corners,
 * so it relies on readPayload having run.
 */
package app.forms.graphics.vector.metafile.records;

import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.engine.core.pdf.io.FileIO;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

public final class ArrowShape extends Box {
    private Rectangle bounds;
    private AffineTransform transform;
    /**
     * Fixed at three entries, because readChunk and readPayload loop over exactly three handle
     * points.
     */
    private Point[] handles = new Point[3];
    /**
     * Derived in readPayload from bounds and transform; never written to the record.
     */
    private Point2D[] corners;
    private Color fillColor;
    private int strokeWidth;
    private BmpCodec headChild;
    private BmpCodec tailChild;
    private Point anchor;
    private int zOrder;
    private Rectangle frame;

    @Override
    protected void prepareBody(LayerManager canvas, Metafile mf, int globalSeq)
        throws ImagingException
    {
        // Draws only the head bitmap; the handles and derived corners set where its image is
        // warped to.
        canvas.drawImageWarped(headChild.toImage(), handles, corners);
    }

    @Override
    public int getPayloadSize() {
        int headSize = headChild != null ? headChild.getSize() : 0;
        int tailSize = tailChild != null ? tailChild.getSize() : 0;
        // 132 is the fixed part readChunk writes: 88 bytes of frame, handles, bounds, transform,
        // colour and width, then 44 bytes of child descriptors, anchor and z-order. Bitmap sizes
        // follow, with 0 for an absent child.
        return 132 + headSize + tailSize;
    }

    @Override
    public int getRemaining() { return 79; }

    @Override
    public int readChunk(byte[] buf, int pos) {
        ByteCodec.putRectInts(buf, pos, frame); pos += 16;
        for (int i = 0; i < 3; i++) {
            ByteCodec.putPointInt(buf, pos, handles[i]); pos += 8;
        }
        ByteCodec.putPointInt(buf, pos, bounds.getLocation()); pos += 8;
        ByteCodec.putSize(buf, pos, bounds.getSize()); pos += 8;
        ByteCodec.writeTransform(buf, pos, transform); pos += 24;
        ByteCodec.writeRgb(buf, pos, fillColor); pos += 4;
        ByteCodec.putInt(buf, pos, strokeWidth); pos += 4;

        // Head child
        int headOffset = headChild != null ? 140 : 0;
        // A head offset of 140 is the 132 fixed bytes plus the 8 bytes before the payload that
        // readPayload measures offsets from. The value from getPixelOffset is used as the span
        // from that offset up to the pixel data.
        int headLen = headChild != null ? headChild.getPixelOffset() : 0;
        int headPixels = headChild != null ? headChild.getPixelBytes() : 0;
        // Tail child
        int tailOffset = tailChild != null ? 140 + headLen + headPixels : 0;
        // The tail bitmap follows directly after the head: with a 40-byte head header and 100
        // pixel bytes, the head starts at 140, its pixels at 180 and the tail at 280.
        int tailLen = tailChild != null ? tailChild.getPixelOffset() : 0;
        int tailPixels = tailChild != null ? tailChild.getPixelBytes() : 0;

        ByteCodec.putInt(buf, pos, headOffset); pos += 4;
        ByteCodec.putInt(buf, pos, headLen); pos += 4;
        // The pixel data offset is the header start plus the header length, so the pixels sit
        // right after the header.
        ByteCodec.putInt(buf, pos, headOffset + headLen); pos += 4;
        ByteCodec.putInt(buf, pos, headPixels); pos += 4;
        ByteCodec.putPointInt(buf, pos, anchor); pos += 8;
        ByteCodec.putInt(buf, pos, zOrder); pos += 4;
        // Tail child fields
        ByteCodec.putInt(buf, pos, tailOffset); pos += 4;
        ByteCodec.putInt(buf, pos, tailLen); pos += 4;
        ByteCodec.putInt(buf, pos, tailOffset + tailLen); pos += 4;
        ByteCodec.putInt(buf, pos, tailPixels); pos += 4;

        // Write children
        pos = headChild.copyTo(buf, pos);
        // Children are copied head first, then tail, matching the offsets computed above; the
        // returned position is just past the tail bitmap.
        pos = tailChild.copyTo(buf, pos);
        return pos;
    }

    @Override
    public void readPayload(byte[] buf, int pos, int len)
        throws ImagingException, IOException
    {
        // Child offsets in the record are relative to this point, eight bytes before the first
        // payload byte, which matches the 140 base used by readChunk.
        int payloadStart = pos - 8;
        frame = ByteCodec.readRectInt(buf, pos); pos += 16;
        for (int i = 0; i < 3; i++) {
            handles[i] = ByteCodec.readPointInt(buf, pos); pos += 8;
        }
        Point boundsLoc = ByteCodec.readPointInt(buf, pos); pos += 8;
        FileIO boundsSize = ByteCodec.readSize(buf, pos); pos += 8;
        this.bounds = new Rectangle(boundsLoc, boundsSize);
        this.transform = ByteCodec.readTransform(buf, pos); pos += 24;
        this.fillColor = ByteCodec.readRgb(buf, pos); pos += 4;
        this.strokeWidth = ByteCodec.readInt(buf, pos); pos += 4;

        // Each child has four values: header offset and length, then pixel data offset and length,
        // in the order readChunk lays them out.
        int headOff = ByteCodec.readInt(buf, pos); pos += 4;
        int headDataLen = ByteCodec.readInt(buf, pos); pos += 4;
        int headSrc = ByteCodec.readInt(buf, pos); pos += 4;
        int headLen = ByteCodec.readInt(buf, pos); pos += 4;
        anchor = ByteCodec.readPointInt(buf, pos); pos += 8;
        zOrder = ByteCodec.readInt(buf, pos); pos += 4;

        int tailOff = ByteCodec.readInt(buf, pos); pos += 4;
        int tailDataLen = ByteCodec.readInt(buf, pos); pos += 4;
        int tailSrc = ByteCodec.readInt(buf, pos); pos += 4;
        int tailLen = ByteCodec.readInt(buf, pos); pos += 4;

        // Checked before any bitmap is parsed, so a bad offset or length raises IOException
        // instead of reading outside the buffer.
        checkRange(buf, payloadStart, headOff, headDataLen);
        checkRange(buf, payloadStart, headSrc, headLen);
        checkRange(buf, payloadStart, tailOff, tailDataLen);
        checkRange(buf, payloadStart, tailSrc, tailLen);

        headChild = new BmpCodec();
        headChild.readFrom(buf, payloadStart + headOff, headDataLen,
            payloadStart + headSrc, headLen);
        tailChild = new BmpCodec();
        tailChild.readFrom(buf, payloadStart + tailOff, tailDataLen,
            payloadStart + tailSrc, tailLen);

        // These are the top-left, top-right and bottom-left points of bounds. For bounds (10, 20,
        // 30, 40) they are (10, 20), (40, 20) and (10, 60) before transforming.
        corners = new Point2D[] {
            new Point2D.Float(bounds.x, bounds.y),
            new Point2D.Float(bounds.x + bounds.width, bounds.y),
            new Point2D.Float(bounds.x, bounds.y + bounds.height)
        };
        // Maps the three points through the transform in place, writing the results over the
        // source array.
        transform.transform(corners, 0, corners, 0, 3);
    }

    private static void checkRange(byte[] buf, int start, int offset, int length)
        throws IOException
    {
        // Widening to long stops start plus offset from wrapping around when both are large ints,
        // so the bounds test sees the true sum.
        long from = (long) start + offset;
        if (length < 0 || from < 0 || from + length > buf.length) {
            throw new IOException("Child bitmap range outside record data");
        }
    }
}
