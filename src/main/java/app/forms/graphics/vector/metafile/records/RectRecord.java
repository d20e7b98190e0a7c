/*
 * Holds one metafile record that draws a bitmap into a destination rectangle, with a source
 * rectangle of the image. readPayload decodes a 100-byte fixed body and the embedded bitmap,
 * readChunk writes the same layout back, and prepareBody passes the layer value, the image and
 * both rectangles to the layer manager. readPayload must run first, because the other methods
 * dereference the fields it sets. The source rectangle is assembled from two separated parts of
 * the body: its point near the start and its size at the very end.
 */
package app.forms.graphics.vector.metafile.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.engine.core.pdf.io.FileIO;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class RectRecord extends Box
{
    /**
     * Read from the record and passed unchanged as the first argument to drawImageWithComposite.
     */
    private int layer;
    private Color color;
    private Rectangle clipBounds, bounds;
    private AffineTransform transform;
    private int alpha;
    private BmpCodec child;
    /**
     * Built from srcPoint and srcSize, read at body offsets 36 and 92; readChunk writes them back
     * to the same two spots.
     */
    private Rectangle innerBounds;

    /** Draws the bitmap into the record bounds. */
    @Override
    protected final void prepareBody(final LayerManager layerManager, final Metafile parent, final int depth) throws ImagingException
    {
        // The destination is bounds exactly as read, and innerBounds goes along as the fourth
        // argument.
        layerManager.drawImageWithComposite(this.layer, this.child.toImage(), this.bounds, this.innerBounds);
    }

    /** Reads record from buffer. */
    @Override
    public final void readPayload(final byte[] buffer, final int position, final int length) throws ImagingException, IOException
    {
        // Stored offsets count from the record start, 8 bytes before the body.
        final int originPos = position - 8;
        int pos = position;

        // Body layout: clip rectangle 16 bytes, destination point and size 8 each, layer 4, source
        // point 8, transform 24, color 4, alpha 4, four bitmap descriptors 16, source size 8. That
        // is 100 bytes in all, so with the 8-byte prefix the bitmap starts at 108.
        this.clipBounds = ByteCodec.readRectInt(buffer, pos);

        pos += 16;
        final Point dstPoint = ByteCodec.readPointInt(buffer, pos);
        pos += 8;
        final FileIO dstSize = ByteCodec.readSize(buffer, pos);
        pos += 8;
        this.bounds = new Rectangle(dstPoint, dstSize);

        this.layer = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final Point srcPoint = ByteCodec.readPointInt(buffer, pos);
        pos += 8;
        this.transform = ByteCodec.readTransform(buffer, pos);
        pos += 24;
        this.color = ByteCodec.readRgb(buffer, pos);
        pos += 4;
        this.alpha = ByteCodec.readInt(buffer, pos);
        pos += 4;

        // The first and third descriptors are record-relative offsets made absolute with
        // originPos; the second and fourth are byte counts. Because readChunk stores 108 in the
        // first slot, a written record is read back with the bitmap at record start plus 108.
        final int bmpOffset = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final int bitOffset = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final int bitSize = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final int colorOffset = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final FileIO srcSize = ByteCodec.readSize(buffer, pos);
        this.innerBounds = new Rectangle(srcPoint, srcSize);

        this.child = new BmpCodec();
        this.child.readFrom(buffer, checkedPosition(buffer, originPos, bmpOffset), checkedSize(buffer, bitOffset),
                checkedPosition(buffer, originPos, bitSize), checkedSize(buffer, colorOffset));
    }

    private static int checkedPosition(final byte[] buffer, final int base, final int offset) throws IOException
    {
        // Summed as a long so base plus offset cannot overflow an int. A result equal to
        // buffer.length passes as an end position.
        final long p = (long) base + offset;
        if (p < 0 || p > buffer.length)
        {
            throw new IOException("Record offset out of range: " + offset);
        }
        return (int) p;
    }

    private static int checkedSize(final byte[] buffer, final int value) throws IOException
    {
        // Only the value by itself is bounded by the buffer length, not its start position plus
        // the count.
        if (value < 0 || value > buffer.length)
        {
            throw new IOException("Record value out of range: " + value);
        }
        return value;
    }

    @Override
    public final int getRemaining()
    {
        return 77;
    }

    /** Returns the record length. */
    @Override
    public final int getPayloadSize()
    {
        // Matches readChunk: the 100-byte body plus the bitmap bytes, or 100 when no bitmap is
        // set.
        final int imageSize = this.child != null ? this.child.getSize() : 0;
        return imageSize + 100;
    }

    /** Copies rectangle record data to buffer from offset. */
    @Override
    public final int readChunk(final byte[] buffer, int offset)
    {
        ByteCodec.putRectInts(buffer, offset, this.clipBounds);

        offset += 16;
        ByteCodec.putPointInt(buffer, offset, this.bounds.getLocation());
        offset += 8;
        ByteCodec.putSize(buffer, offset, this.bounds.getSize());
        offset += 8;

        ByteCodec.putInt(buffer, offset, this.layer);
        offset += 4;
        ByteCodec.putPointInt(buffer, offset, this.innerBounds.getLocation());
        offset += 8;
        ByteCodec.writeTransform(buffer, offset, this.transform);
        offset += 24;
        ByteCodec.writeRgb(buffer, offset, this.color);
        offset += 4;
        ByteCodec.putInt(buffer, offset, this.alpha);
        offset += 4;

        // The bitmap follows the 108-byte record header.
        int bmpOffset = 0, bitOffset = 0, bitSize = 0, pixelOffset = 0;
        // With a bitmap, the four slots get 108, getPixelOffset, getPixelOffset plus 108, and the
        // pixel byte count, in the slot order readPayload expects. Without a bitmap, they stay
        // zero.
        if (this.child != null)
        {
            pixelOffset = this.child.getPixelOffset();
            bitSize = this.child.getPixelBytes();
            bmpOffset = pixelOffset + 108;
            bitOffset = 108;
        }
        ByteCodec.putInt(buffer, offset, bitOffset);
        offset += 4;
        ByteCodec.putInt(buffer, offset, pixelOffset);
        offset += 4;
        ByteCodec.putInt(buffer, offset, bmpOffset);
        offset += 4;
        ByteCodec.putInt(buffer, offset, bitSize);
        offset += 4;
        // The source size goes after the descriptors, mirroring readPayload, which reads it last.
        ByteCodec.putSize(buffer, offset, this.innerBounds.getSize());
        offset += 8;

        // Returns the offset just past the copied bitmap bytes, so the caller can continue writing
        // there.
        return this.child.copyTo(buffer, offset);
    }
}
