package app.forms.core.imaging.metafile.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base of the EMF point-list records with 32-bit points (PolyBezier, Polygon, Polyline and their
 * "To" forms): a bounds rectangle, a point count, then the points. Subclasses draw the points.
 */
public abstract class ShapeRecordBase extends Box {

    protected Rectangle bounds;

    protected Point[] points;

    /** Writes the bounds, the point count and the points; returns the offset after them. */
    @Override
    public int readChunk(byte[] data, int offset) {
        // Null points are written as a count of 0 with no point data.
        int count = this.points != null ? this.points.length : 0;
        ByteCodec.putRectInts(data, offset, this.bounds);
        // Layout: 16 bytes of bounds (four ints), 4 bytes of count, then 8 bytes per point. This
        // must match readPayload and getPayloadSize.
        offset += 16;
        ByteCodec.putInt(data, offset, count);
        offset += 4;
        for (int i = 0; i < count; i++) {
            ByteCodec.putPointInt(data, offset, this.points[i]);
            offset += 8;
        }
        return offset;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        this.bounds = ByteCodec.readRectInt(data, offset);
        offset += 16;
        int pointCount = ByteCodec.readInt(data, offset);
        offset += 4;
        // Each point takes 8 bytes; a count that does not fit the body is refused.
        if (pointCount < 0 || pointCount > (length - 20) / 8) {
            throw new IOException("Error reading points");
        }
        this.points = new Point[pointCount];
        for (int i = 0; i < pointCount; i++) {
            this.points[i] = ByteCodec.readPointInt(data, offset);
            offset += 8;
        }
    }

    @Override
    public int getPayloadSize() {
        // For example, 3 points give 20 + 24 = 44 bytes, which is the same length readChunk
        // writes.
        return 20 + (this.points != null ? this.points.length * 8 : 0);
    }
}
