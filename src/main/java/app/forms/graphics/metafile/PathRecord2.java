/*
 * Reads and writes a record made of a bounding rectangle, a point count, that many integer points
 * and one type byte per point. Points and type bytes are kept as parallel arrays of equal length.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;

final class PathRecord2 extends PolyPathRecord
{

    public PathRecord2()
    {
    }

    @Override
    public final int getRecordType()
    {
        return 56;
    }

    @Override
    protected final int getPayloadSize()
    {
        // The payload is 16 bytes of bounds, 4 bytes of count and 9 bytes per point; with 3 points
        // that is 20 + 27 = 47 bytes, and it is 20 when points is null.
        int i = 0;
        if(super.points != null)
            i = super.points.length;
        return i * 9 + 20;
    }

    @Override
    public final void readFrom(byte abyte0[], int i, int j)
        throws SyncException
    {
        super.bounds = EmfMetafileReader.readRectangleInt(abyte0, i);
        i += 16;
        int k = EmfMetafileReader.readInt(abyte0, i);
        i += 4;
        // each point takes 8 bytes of coordinates and 1 byte of type
        k = Math.max(0, Math.min(k, (abyte0.length - i) / 9));
        // The clamp turns a negative count into 0 and trims a count larger than the remaining
        // bytes allow, so both arrays stay within the buffer.
        super.pointTypes = new byte[k];
        super.points = new Point[k];
        for(j = 0; j < k; j++)
        {
            super.points[j] = EmfMetafileReader.readPointInt(abyte0, i);
            i += 8;
        }

        // The type bytes come after all the points, not interleaved with them.
        for(j = 0; j < k; j++)
        {
            super.pointTypes[j] = abyte0[i];
            i++;
        }

    }

    @Override
    public final int writeTo(byte abyte0[], int i)
    {
        EmfMetafileReader.putRectangleInt(abyte0, i, super.bounds);
        i += 16;
        Point apoint[] = super.points;
        int j = 0;
        if(apoint != null)
            j = apoint.length;
        EmfMetafileReader.putInt(abyte0, i, j);
        i += 4;
        for(int k = 0; k < j; k++)
        {
            EmfMetafileReader.putPoint(abyte0, i, apoint[k]);
            i += 8;
        }

        for(int l = 0; l < j; l++)
        {
            abyte0[i] = super.pointTypes[l];
            i++;
        }

        return i;
    }
}
