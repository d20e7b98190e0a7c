/*
 * Writes and parses a record body made of a bounding rectangle, a point count and points stored as
 * 16-bit coordinate pairs; readChunk and readPayload share this layout, and getPayloadSize gives
 * its length.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PointArrayRecord extends Box {

    Rectangle bounds;

    Point[] points;

    @Override
    public int readChunk(byte[] data, int offset) {
        // A null array is written as a count of zero with no point bytes.
        int pointCount = this.points != null ? this.points.length : 0;
        ByteCodec.putRectInts(data, offset, this.bounds);
        offset += 16;
        ByteCodec.putInt(data, offset, pointCount);
        offset += 4;
        for (int i = 0; i < pointCount; i++) {
            ByteCodec.putPointShort(data, offset, this.points[i]);
            offset += 4;
        }

        // Returns the offset just past the last point.
        return offset;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        this.bounds = ByteCodec.readRectInt(data, offset);
        offset += 16;
        int pointCount = ByteCodec.readInt(data, offset);
        offset += 4;
        // The long shift keeps a huge count from overflowing; with length 28, at most 2 points fit
        // after the 20-byte header.
        if (pointCount < 0 || ((long) pointCount << 2) > length - 20) {
            throw new IOException("Error reading points");
        }
      this.points = new Point[pointCount];
      for (int i = 0; i < pointCount; i++) {
          this.points[i] = ByteCodec.readPointShort(data, offset);
          offset += 4;
      }
    }

    @Override
    public int getPayloadSize() {
        // For example, 3 points give 20 + 12 = 32 bytes.
        return 20 + (this.points != null ? this.points.length << 2 : 0);
    }
}
