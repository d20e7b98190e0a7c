/*
 * Base for records whose payload is a point count followed by the points, each written and read in
 * 4 bytes through ByteCodec's short-pair point helpers. Subclasses draw from the protected points
 * array, which read fills in the same order that readChunk writes.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Point;
import java.io.IOException;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.imaging.fileformats.internal.records.ValueType;

public abstract class PointArrayRecord extends ValueType
{
    protected Point[] points;

    protected PointArrayRecord()
    {
    }

    protected PointArrayRecord(final Point[] points)
    {
        this.points = points;
    }

    @Override
    public int readChunk(final byte[] b, int pos)
    {
        // The count is cast to short on write and read back as unsigned, so counts up to 65535
        // round-trip.
        ByteCodec.putShort(b, pos, (short) points.length);
        pos += 2;
        for (int i = 0; i < points.length; i++)
        {
            ByteCodec.putPointShort(b, pos, points[i]);
            pos += 4;
        }
        return pos;
    }

    @Override
    public int getDataSize()
    {
        // Two bytes for the count plus four per point: 3 points give 2 + 12 = 14.
        return 2 + (points.length << 2);
    }

    @Override
    public void read(final byte[] b, int pos, final int len)
        throws ImagingException, IOException
    {
        // Read unsigned, so the count is in 0..65535; a count of 0 leaves an empty array.
        final int count = ByteCodec.readUnsignedShort(b, pos);
        pos += 2;
        final int top = count;
        points = new Point[top];
        for (int i = 0; i < top; i++)
        {
            points[i] = ByteCodec.readPointShort(b, pos);
            pos += 4;
        }
    }
}
