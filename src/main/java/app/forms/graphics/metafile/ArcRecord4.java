/*
 * Holds an arc as a center point, an integer radius and float start and sweep angles, and plays it
 * back by stroking an open arc on the render context. Its 20-byte payload is 8 bytes of point, 4
 * of radius, then the two angles as little-endian floats, read and written in that order.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ArcRecord4 extends AbstractRecord {

    @Override
    public final void playback(RenderContext g, EmfMetafile document, int type) throws SyncException {
        // The bounding square is centered on the point with side radius << 1; e.g. center (10,10)
        // and radius 5 give x=5, y=5, width=height=10.
        g.strokeShape(new Arc2D.Float(center.x - radius, center.y - radius, radius << 1, radius << 1, startAngle, sweepAngle, Arc2D.OPEN));
        // The base playback runs only after the arc has been stroked.
        super.playback(g, document, type);
    }

    @Override
    public final int getRecordType() {
        return 41;
    }

    @Override
    protected final int getPayloadSize() {
        return 20;
    }

    private Point center;

    private float sweepAngle,
            startAngle;

    private int radius;

    @Override
    public final void readFrom(byte[] b, int offset, int size) throws SyncException {
        this.center = EmfMetafileReader.readPointInt(b, offset);
        offset += 8;
        this.radius = EmfMetafileReader.readInt(b, offset);
        offset += 4;
        // The angles are read through an 8-byte little-endian window starting just past the
        // radius.
        final ByteBuffer buffer = ByteBuffer.wrap(b, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        this.startAngle = buffer.getFloat();
        this.sweepAngle = buffer.getFloat();
    }

    @Override
    public final int writeTo(byte[] b, int offset) {
        EmfMetafileReader.putPoint(b, offset, this.center);
        offset += 8;
        EmfMetafileReader.putInt(b, offset, this.radius);
        offset += 4;
        final ByteBuffer buffer = ByteBuffer.wrap(b, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(this.startAngle);
        buffer.putFloat(this.sweepAngle);
        offset += 8;
        // The result is the input offset plus 20, the payload size.
        return offset;
    }
}
