/*
 * Holds the start and end points that arc-shaped records add to the bounding rectangle from
 * RectangleType, and writes them before that rectangle. read and readChunk use the same layout:
 * end point, then start point, each stored y before x; getDataSize counts their 8 extra bytes.
 * Subclasses call createArc while processing, which turns the two points into angles around the
 * rectangle's centre and builds a Java2D arc.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.imaging.fileformats.internal.records.RectangleType;

public abstract class ArcBaseRecord extends RectangleType
{
    private Point startPoint;
    private Point endPoint;

    /**
     * Leaves both points null, so read must run before createArc is called.
     */
    public ArcBaseRecord()
    {
    }

    protected ArcBaseRecord(final Rectangle rectangle, final Point startPoint, final Point endPoint)
    {
        super(rectangle);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    // angle in degrees of the point around the centre of the bounds, mapped into [0, 360)
    private final float angleOf(final Point p)
    {
        final double cx = rectangle.getCenterX();
        final double cy = rectangle.getCenterY();
        final double dx = (p.x - cx);
        final double dy = (p.y - cy);
        final double s = Math.sqrt(dx * dx + dy * dy);
        // Negated because atan2 in y-down coordinates grows clockwise while Arc2D angles run
        // counterclockwise: a point straight above the centre (dx 0, dy -10) gives -(-90) = 90,
        // and one straight below gives -90, which maps to 270.
        final float angle = (float) -(180.0 * Math.atan2(dy / s, dx / s) / Math.PI);
        return angle < 0.0f ? angle + 360.0f : angle;
    }

    @Override
    public int readChunk(final byte[] b, int pos)
    {
        ByteCodec.putPointYX(b, pos, endPoint);
        pos += 4;
        ByteCodec.putPointYX(b, pos, startPoint);
        pos += 4;
        return super.readChunk(b, pos);
    }

    @Override
    public int getDataSize()
    {
        return super.getDataSize() + 8;
    }

    @Override
    public void read(final byte[] b, int pos, final int len)
        throws ImagingException, IOException
    {
        // Each point is stored y first, so x is read from pos + 2; the order end then start must
        // match readChunk.
        endPoint = new Point(ByteCodec.readShort(b, pos + 2), ByteCodec.readShort(b, pos));
        pos += 4;
        startPoint = new Point(ByteCodec.readShort(b, pos + 2), ByteCodec.readShort(b, pos));
        pos += 4;
        super.read(b, pos, len);
    }

    protected final Arc2D.Float createArc(final int polyFillMode, final int type)
    {
        float m0 = angleOf(startPoint);
        float m1 = angleOf(endPoint);
        if (polyFillMode == 2)
        {
            // Fill mode 2 forces a clockwise sweep: start 10 and end 350 become end -10, extent
            // -20.
            if (m1 > m0) m1 -= 360.0f;
        }
        else
        {
            // Otherwise the sweep runs counterclockwise: start 350 and end 10 become end 370,
            // extent 20.
            if (m1 < m0) m1 += 360.f;
        }
        float extent = m1 - m0;
        // coinciding start and end points give a full ellipse
        if (Math.abs(extent) < 0.00001) extent = 360.0f;
        return new Arc2D.Float(rectangle, m0, extent, type);
    }
}
