/*
 * Keeps one list of control points per channel and turns it into two serialized layouts and into
 * 256-entry lookup tables. A channel is active when its list is non-empty, and getPayload,
 * getPrefix and countActiveCurves all walk the channels in index order, skipping inactive ones.
 * setPayload reads points back from a buffer laid out like getPrefix's output. getTables starts
 * from newIdentityTables and replaces each channel that has two or more points with a linear or
 * spline curve.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.Point2;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.internal.runtime.helpers.SplineInterpolator;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.compat.system.text.Encoding;

public final class CurveSegmentTable extends BitField
{

    /**
     * One list per channel; the constructor fixes the number of lists at count, and getBitWidth
     * reports that number.
     */
    private ResizableList<ResizableList<Point2>> curves =
            new ResizableList<ResizableList<Point2>>();

    public CurveSegmentTable(int count)
    {
        super(count);
        for (int i = 0; i < count; i++)
        {
            curves.add(new ResizableList<Point2>());
        }
    }

    /**
     * Uses the same test as isBitSet, so the result equals the number of sections that getPayload
     * and getPrefix write.
     */
    private int countActiveCurves()
    {
        int count = 0;
        int length = curves.size();

        for (int i = 0; i < length; i++)
        {
            if (isBitSet(i))
            {
                count++;
            }
        }

        return count;
    }

    private static byte[] encodeCurvePoints(ResizableList<Point2> points)
    {
        int size = points.size();
        // (Y, X) pairs
        byte[] data = new byte[size << 2];
        for (int i = 0; i < size; i++)
        {
            byte[] xPart = ByteUtils.shortToBytes((short) points.get(i).getCoordX());
            byte[] yPart = ByteUtils.shortToBytes((short) points.get(i).getCoordY());

            int curOffset = i << 2;
            System.arraycopy(yPart, 0, data, curOffset, 2);
            System.arraycopy(xPart, 0, data, curOffset + 2, 2);
        }

        return data;
    }

    @Override
    public final byte[] getPayload()
    {
        Encoding enc = Encoding.getEncodingByName("Latin1");
        byte[] keyData = enc.encodeString("Crv ");

        // Sections start after the key, a 2-byte version and a 4-byte count, which is offset 10
        // when "Crv " encodes to 4 Latin1 bytes.
        int basicSize = keyData.length + 2 + 4;
        // The size is a 10-byte header plus, for each active channel, a 4-byte index and count and
        // 4 bytes per point. One active channel with 3 points gives 10 + 4 + 12 = 26.
        int tableSize = (countActiveCurves() << 2) + 10;
        for (int i = 0; i < curves.size(); i++)
        {
            if (isBitSet(i))
            {
                tableSize += curves.get(i).size() << 2;
            }
        }
        byte[] data = new byte[tableSize];

        System.arraycopy(keyData, 0, data, 0, keyData.length);
        byte[] versionData = ByteUtils.shortToBytes((short) 4);
        System.arraycopy(versionData, 0, data, keyData.length, versionData.length);

        byte[] countData = ByteUtils.intToBytes(countActiveCurves());
        System.arraycopy(countData, 0, data, keyData.length + versionData.length, countData.length);

        int tableCounter = 0;
        // The index is a short so that it can go straight to shortToBytes as the channel number.
        for (short i = 0; i < curves.size(); i++)
        {
            if (isBitSet(i))
            {
                ResizableList<Point2> curve = curves.get(i);
                short curveLength = (short) curve.size();
                // Section layout is the channel index short, then the point count short, then the
                // points.
                byte[] curveBytes = new byte[4 + (curveLength << 2)];

                byte[] segmentIndex = ByteUtils.shortToBytes(i);
                System.arraycopy(segmentIndex, 0, curveBytes, 0, segmentIndex.length);

                byte[] lengthBytes = ByteUtils.shortToBytes(curveLength);
                System.arraycopy(lengthBytes, 0, curveBytes, 2, lengthBytes.length);

                byte[] pointsData = encodeCurvePoints(curve);
                System.arraycopy(pointsData, 0, curveBytes, 4, pointsData.length);

                // Sections are packed back to back after the header, in channel order.
                System.arraycopy(curveBytes, 0, data, basicSize + tableCounter, curveBytes.length);
                tableCounter += curveBytes.length;
            }
        }

        return data;
    }

    @Override
    public final void setPayload(byte[] data)
    {
        // Flags are read at offset 2, after a 2-byte version, and sections begin at offset 6,
        // matching what getPrefix writes. A channel whose flag bit is clear consumes no bytes.
        int flags = ByteUtils.readInt(data, 2);
        int length = getCount();
        int offset = 6;
        for (int i = 0; i < length; i++)
        {
            if (testBit(flags, i))
            {
                // A section is a count short followed by four bytes per point, which is why the
                // offset advances by count*4+2.
                int pointCount = ByteUtils.readShort(data, offset);
                for (int j = 0; j < pointCount; j++)
                {
                    int pointOffset = offset + 2 + (j << 2);
                    int coordY = ByteUtils.readShort(data, pointOffset);
                    int coordX = ByteUtils.readShort(data, pointOffset + 2);
                    // Points are appended, so reading into a table that already has points adds to
                    // them.
                    curves.get(i).add(new Point2(coordX, coordY));
                }
                offset += (pointCount << 2) + 2;
            }
        }
    }

    @Override
    public final byte[] getPrefix()
    {
        // Starts from a 6-byte header (version short and bitmask int) and adds a 2-byte count plus
        // 4 bytes per point for each active channel. Lists of 2 and 0 points give 6 + 2 + 8 = 16.
        int maxLen = 6;
        for (int i = 0; i < curves.size(); i++)
        {
            if (isBitSet(i))
            {
                maxLen += (curves.get(i).size() << 2) + 2;
            }
        }

        byte[] data = new byte[maxLen];
        byte[] version = ByteUtils.shortToBytes((short) 1);
        System.arraycopy(version, 0, data, 0, version.length);
        // setPayload tests these mask bits to know which sections follow.
        byte[] mask = ByteUtils.intToBytes(getBitmask());
        System.arraycopy(mask, 0, data, 2, mask.length);
        int length = curves.size();
        int offset = 0;
        for (int i = 0; i < length; i++)
        {
            if (!isBitSet(i))
            {
                continue;
            }
            ResizableList<Point2> curve = curves.get(i);
            short size = (short) curve.size();
            byte[] lengthData = ByteUtils.shortToBytes(size);
            // Write all the data except the initial index
            byte[] curveData = new byte[lengthData.length + (size << 2)];
            System.arraycopy(lengthData, 0, curveData, 0, lengthData.length);

            byte[] curvePointData = encodeCurvePoints(curve);
            System.arraycopy(curvePointData, 0, curveData, 2, curvePointData.length);

            System.arraycopy(curveData, 0, data, 6 + offset, curveData.length);
            offset += curveData.length;
        }

        return data;
    }

    @Override
    protected final boolean isBitSet(int idx)
    {
        // A channel counts as active as soon as it holds one point, although getTables only builds
        // a curve from two points.
        return curves.get(idx).size() > 0;
    }

    @Override
    public final byte[][] getTables()
    {
        // Channels with fewer than two points keep the table that newIdentityTables returned.
        byte[][] res = newIdentityTables(getCount());
        SplineInterpolator interp = new SplineInterpolator();
        for (int i = 0; i < getCount(); i++)
        {
            int count = curves.get(i).size();
            Point2[] presentPoints =
                    curves.get(i).toArray(new Point2[0]);
            Point2[] points = new Point2[presentPoints.length];
            // Each point is mirrored as (255-x, 255-y) and the order is reversed, so the X order
            // survives the flip. For example, (50,100),(200,30) becomes (55,225),(205,155).
            for (int j = presentPoints.length - 1; j >= 0; j--)
            {
                // Reverse the order and invert both axes
                points[(presentPoints.length - 1) - j] =
                        new Point2((255 - presentPoints[j].getCoordX()),
                                255 - presentPoints[j].getCoordY());
            }
            if (count >= 2)
            {
                byte[] outTab = new byte[256];
                // With two points, a straight line is drawn through them using integer division,
                // floored at 0 and capped at the second point's Y. The points (0,0) and (255,255)
                // give outTab[j] = j.
                if (count == 2)
                {
                    for (int j = 0; j < 256; j++)
                    {

                        Point2 p0 = points[0].duplicate();
                        Point2 p1 = points[1].duplicate();

                        // Linear
                        outTab[j] = (byte) MathUtils.maxInt(0, MathUtils.minInt(p1.getCoordY(),
                                p0.getCoordY()
                                        + ((p1.getCoordY() - p0.getCoordY()) * (j - p0.getCoordX()))
                                        / (p1.getCoordX() - p0.getCoordX())));
                    }
                    res[i] = outTab;
                }
                else
                {
                    // With three or more points, the spline through the mirrored points is sampled
                    // at 0 to 255 and clamped to 0 to 255 before the byte conversion.
                    interp.build(points);
                    for (int j = 0; j < 256; j++)
                    {
                        outTab[j] =
                                ByteStream
                                        .toByteFromDouble(MathUtils.maxDouble(0, MathUtils.minDouble(255, interp.evaluate(j))));
                    }
                    res[i] = outTab;
                }
            }
        }
        return res;
    }

    @Override
    protected final int getBitWidth()
    {
        return curves.size();
    }
}
