/*
 * Reads and writes a set of polygons: bounds, polygon count, total point count, one size per
 * polygon, then every point as a pair of shorts. Reading checks the counts against the buffer and
 * against each other before it allocates points, and writing lays out the same fields in the same
 * order.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

abstract class PolyPolygonRecord2 extends AbstractRecord
{

    Point polyPoints[][];
    private Rectangle bounds;
    private int totalPoints;


    @Override
    protected final int getPayloadSize()
    {
        // The 24-byte header plus one 4-byte size per polygon, then 4 bytes per point; 2 polygons
        // with 7 points give (6 + 2) * 4 + 7 * 4 = 60.
        int i = 6;
        if(polyPoints != null)
            i += polyPoints.length;
        return (i <<= 2) + (totalPoints << 2);
    }

    @Override
    public final void readFrom(byte abyte0[], int i, int j)
        throws SyncException, IOException
    {
        bounds = EmfMetafileReader.readRectangleInt(abyte0, i);
        int k = EmfMetafileReader.readInt(abyte0, i += 16);
        totalPoints = EmfMetafileReader.readInt(abyte0, i += 4);
        i += 4;
        // Long arithmetic keeps large counts from overflowing; the size array and the points
        // together must fit in the bytes left.
        if(k < 0 || totalPoints < 0 || ((long)k << 2) + ((long)totalPoints << 2) > (long)(abyte0.length - i))
            throw new IOException("Can't read PolyPoly");
        int l = 0;
        polyPoints = new Point[k][];
        for(j = 0; j < k; j++)
        {
            int i1 = EmfMetafileReader.readInt(abyte0, i);
            i += 4;
            // Each polygon's size must fit in the points not yet assigned, and the sizes must add
            // up exactly to totalPoints, for example sizes 3 and 4 for a total of 7.
            if(i1 < 0 || i1 > totalPoints - l)
                throw new IOException("Can't read PolyPoly");
            polyPoints[j] = new Point[i1];
            l += i1;
        }

        if(l != totalPoints)
            throw new IOException("Can't read PolyPoly");
        for(j = 0; j < polyPoints.length; j++)
        {
            for(k = 0; k < polyPoints[j].length; k++)
            {
                polyPoints[j][k] = EmfMetafileReader.readPointShort(abyte0, i);
                i += 4;
            }

        }

    }

    @Override
    public final int writeTo(byte abyte0[], int i)
    {
        EmfMetafileReader.putRectangleInt(abyte0, i, bounds);
        int j = i + 16;
        EmfMetafileReader.putInt(abyte0, j, polyPoints.length);
        i = j + 4;
        EmfMetafileReader.putInt(abyte0, i, totalPoints);
        i += 4;
        for(j = 0; j < polyPoints.length; j++)
        {
            EmfMetafileReader.putInt(abyte0, i, polyPoints[j].length);
            i += 4;
        }

        for(j = 0; j < polyPoints.length; j++)
        {
            for(int k = 0; k < polyPoints[j].length; k++)
            {
                EmfMetafileReader.putPointShort(abyte0, i, polyPoints[j][k]);
                i += 4;
            }

        }

        return i;
    }

    public PolyPolygonRecord2()
    {
    }
}
