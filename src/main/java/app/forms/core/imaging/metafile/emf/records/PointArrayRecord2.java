/*
 * Writes and parses a record laid out as a 16-byte bounding rectangle, a 4-byte point count, each
 * point as two shorts, then one type byte per point. readPayload fills bounds, points and
 * pointTypes. readChunk and getPayloadSize size everything from points, so pointTypes must be at
 * least as long as points.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import java.awt.Point;
import java.io.IOException;

/**
 * Bounding rectangle, point count, the points (4 bytes each), then one flag
 * byte per point.
 */
public final class PointArrayRecord2
        extends PathRecord {
    @Override
    public final int readChunk(byte[] data, int offset) {
        int p = offset;
        ByteCodec.putRectInts(data, p, this.bounds);
        p += 16;
        // A null point array writes a count of zero and no point or type bytes.
        int pointCount = this.points != null ? this.points.length : 0;
        ByteCodec.putInt(data, p, pointCount);
        p += 4;
        int i = 0;
        while (i < pointCount) {
            ByteCodec.putPointShort(data, p, this.points[i]);
            p += 4;
            ++i;
        }
        // Type bytes follow all the points rather than being interleaved with them.
        int i2 = 0;
        while (i2 < pointCount) {
            data[p] = this.pointTypes[i2];
            ++p;
            ++i2;
        }
        return p;
    }

    @Override
    public final void readPayload(byte[] data, int offset, int length)
            throws ImagingException, IOException {
        int pos = offset;
        this.bounds = ByteCodec.readRectInt(data, pos);
        int pointCount = ByteCodec.readInt(data, pos += 16);
        pos += 4;
        // Each point takes 5 bytes (4 for coordinates, 1 for its type), so 10 points need 50 bytes
        // left after the count. The long multiply keeps huge counts from overflowing past the
        // check.
        if (pointCount < 0 || (long) pointCount * 5L > (long) (data.length - pos)) {
            throw new IOException("Invalid point count: " + pointCount);
        }
        this.pointTypes = new byte[pointCount];
        this.points = new Point[pointCount];
        int i = 0;
        while (i < pointCount) {
            this.points[i] = ByteCodec.readPointShort(data, pos);
            pos += 4;
            ++i;
        }
        int j = 0;
        while (j < pointCount) {
            this.pointTypes[j] = data[pos++];
            ++j;
        }
    }

    @Override
    public final int getPayloadSize() {
        int pc = this.points != null ? this.points.length : 0;
        // 20 covers the rectangle and the count, so 3 points give 35.
        return pc * 5 + 20;
    }

    @Override
    public final int getRemaining() {
        return 92;
    }
}
