/*
 * Holds one metafile record that places a bitmap at a point. readPayload decodes fixed-offset
 * fields and an embedded bitmap from a byte buffer, readChunk writes the same layout back, and
 * prepareBody draws the decoded bitmap through the layer manager. readPayload must run before
 * prepareBody or readChunk, since those dereference the location, bounds and bitmap codec it sets.
 * getPayloadSize and readChunk agree on a 92-byte fixed body followed by the bitmap bytes.
 */
package app.forms.graphics.vector.metafile.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class PointRecord extends Box
{
    /**
     * Within this class, clipBounds, transform, format, mode and alpha are only read in
     * readPayload and written back in readChunk; drawing uses just location, the size of bounds
     * and the bitmap.
     */
    private Rectangle clipBounds, bounds;
    private Point location;
    private AffineTransform transform;
    private BmpCodec child;
    private int format, mode, alpha;

    /** Draws the bitmap at the stored location. */
    @Override
    protected final void prepareBody(final LayerManager layerManager, final Metafile parent, final int depth) throws ImagingException
    {
        // The target rectangle takes its origin from location and only its size from bounds, and
        // no source region is passed.
        layerManager.drawImageWithComposite(13369376, this.child.toImage(), new Rectangle(this.location, this.bounds.getSize()), null);
    }

    /** Reads the record fields and bitmap from the buffer. */
    @Override
    public final void readPayload(final byte[] buffer, final int position, final int length) throws ImagingException, IOException
    {
        Point p;
        // Stored offsets count from the record start, 8 bytes before the body.
        int bmpPos = position - 8;
        int pos = position;

        // Body layout: clip rectangle 16 bytes, location 8, bounds point 8 and size 8, transform
        // 24, four 4-byte bitmap descriptors, then format, mode and alpha, 92 bytes in all.
        this.clipBounds = ByteCodec.readRectInt(buffer, position);

        pos += 16;
        this.location = ByteCodec.readPointInt(buffer, pos);
        pos += 8;

        p = ByteCodec.readPointInt(buffer, pos);
        pos += 8;
        this.bounds = new Rectangle(p, ByteCodec.readSize(buffer, pos));
        pos += 8;

        this.transform = ByteCodec.readTransform(buffer, pos);
        pos += 24;

        // The first and third descriptors are offsets from the record start and are turned into
        // absolute positions. The second and fourth are byte counts. readChunk stores 100 in the
        // first slot, so a written record is read back with the bitmap at record start plus 100.
        final int bmpOffset = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final int bitOffset = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final int bitSize = ByteCodec.readInt(buffer, pos);
        pos += 4;
        final int colorOffset = ByteCodec.readInt(buffer, pos);
        pos += 4;

        this.format = ByteCodec.readInt(buffer, pos);
        pos += 4;

        this.mode = ByteCodec.readInt(buffer, pos);
        pos += 4;

        this.alpha = ByteCodec.readInt(buffer, pos);

        this.child = new BmpCodec();
        // Every descriptor is range-checked against the buffer before the codec sees it, so a bad
        // value fails here with an IOException.
        this.child.readFrom(buffer, checkedPosition(buffer, bmpPos, bmpOffset), checkedSize(buffer, bitOffset),
                checkedPosition(buffer, bmpPos, bitSize), checkedSize(buffer, colorOffset));
    }

    private static int checkedPosition(final byte[] buffer, final int base, final int offset) throws IOException
    {
        // The sum is taken as a long so it cannot wrap: base 2000000000 plus offset 500000000
        // would turn negative as an int. A position equal to the buffer length still passes.
        final long p = (long) base + offset;
        if (p < 0 || p > buffer.length)
        {
            throw new IOException("Record offset out of range: " + offset);
        }
        return (int) p;
    }

    private static int checkedSize(final byte[] buffer, final int value) throws IOException
    {
        // Checks only that the count fits the buffer on its own, not that it fits after its start
        // position.
        if (value < 0 || value > buffer.length)
        {
            throw new IOException("Record value out of range: " + value);
        }
        return value;
    }

    @Override
    public final int getRemaining()
    {
        return 80;
    }

    /** Returns the record length. */
    @Override
    public final int getPayloadSize()
    {
        // A record with no bitmap counts as just the 92-byte body.
        final int imageSize = this.child != null ? this.child.getSize() : 0;
        return imageSize + 92;
    }

    /** Copies record data to buffer from offset. */
    @Override
    public final int readChunk(final byte[] buffer, int offset)
    {
        ByteCodec.putRectInts(buffer, offset, this.clipBounds);

        offset += 16;
        ByteCodec.putPointInt(buffer, offset, this.location);
        offset += 8;

        ByteCodec.putPointInt(buffer, offset, this.bounds.getLocation());
        offset += 8;
        ByteCodec.putSize(buffer, offset, this.bounds.getSize());
        offset += 8;

        ByteCodec.writeTransform(buffer, offset, this.transform);
        offset += 24;

        // The bitmap follows the 100-byte record header.
        int bmpOffset = 0, bitOffset = 0, bitSize = 0, imageSize = 0;
        // With a bitmap, the four slots get 100, getPixelOffset, getPixelOffset plus 100, and the
        // pixel byte count. They are written in the slot order readPayload reads them. Without a
        // bitmap, all four are zero.
        if (this.child != null)
        {
            bitSize = this.child.getPixelBytes();
            imageSize = this.child.getPixelOffset();
            bmpOffset = imageSize + 100;
            bitOffset = 100;
        }
        ByteCodec.putInt(buffer, offset, bitOffset);
        offset += 4;
        ByteCodec.putInt(buffer, offset, imageSize);
        offset += 4;
        ByteCodec.putInt(buffer, offset, bmpOffset);
        offset += 4;
        ByteCodec.putInt(buffer, offset, bitSize);
        offset += 4;

        ByteCodec.putInt(buffer, offset, this.format);
        offset += 4;

        ByteCodec.putInt(buffer, offset, this.mode);
        offset += 4;

        ByteCodec.putInt(buffer, offset, this.alpha);
        offset += 4;

        if (this.child != null)
        {
            // copyTo returns the offset past the bitmap bytes, which becomes the result; without a
            // bitmap the result is the end of the 92-byte body.
            offset = this.child.copyTo(buffer, offset);
        }

        return offset;
    }
}
