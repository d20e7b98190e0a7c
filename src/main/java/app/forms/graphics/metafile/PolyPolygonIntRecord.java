/*
 * Reads and writes a list of polygons with 32-bit points, checking each count against the buffer
 * before allocating. The layout is a bounds rectangle, the polygon count, the total point count,
 * one point count per polygon, then all points in order.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Poly-polygon record with 32-bit points (EMF record types 7 and 8); PolyPolygonRecord2 is the
 * 16-bit form.
 */
abstract class PolyPolygonIntRecord extends AbstractRecord {
  Point[][] polygons;
  private Rectangle bounds;
  private int pointCount;

  public PolyPolygonIntRecord() {
  }

  @Override
  protected final int getPayloadSize() {
    // Each fixed field and each per-polygon count takes 4 bytes, and each point takes 8. For 2
    // polygons of 3 and 4 points: (2 + 6) * 4 + 7 * 8 = 88.
    return (((polygons != null ? polygons.length : 0) + 6) << 2) + (pointCount << 3);
  }

  @Override
  public final void readFrom(final byte[] buf, int off, final int len)
      throws app.forms.core.exceptions.SyncException, IOException {
    bounds = EmfMetafileReader.readRectangleInt(buf, off);
    off += 16;
    final int numPolys = EmfMetafileReader.readInt(buf, off);
    off += 4;
    pointCount = EmfMetafileReader.readInt(buf, off);
    off += 4;
    // These checks use buf.length, not len; each polygon count needs 4 bytes.
    if (numPolys < 0 || numPolys > (buf.length - off) >> 2) {
      throw new IOException("Can't read PolyPoly");
    }
    polygons = new Point[numPolys][];
    int needPointCount = 0;
    for (int i = 0; i < numPolys; ++i) {
      final int pc = EmfMetafileReader.readInt(buf, off);
      off += 4;
      // Subtracting the points already claimed keeps the running total within what the unread
      // bytes could hold, so a huge count fails before any array is allocated.
      if (pc < 0 || pc > ((buf.length - off) >> 3) - needPointCount) {
        throw new IOException("Can't read PolyPoly");
      }
      polygons[i] = new Point[pc];
      needPointCount += pc;
    }
    // The per-polygon counts must add up to the declared total, which getPayloadSize and writeTo
    // rely on.
    if (needPointCount != pointCount) {
      throw new IOException("Can't read PolyPoly");
    }
    for (int i = 0; i < polygons.length; ++i) {
      for (int j = 0; j < polygons[i].length; ++j) {
        polygons[i][j] = EmfMetafileReader.readPointInt(buf, off);
        off += 8;
      }
    }
  }

  @Override
  public final int writeTo(final byte[] buf, int off) {
    EmfMetafileReader.putRectangleInt(buf, off, bounds);
    off += 16;
    EmfMetafileReader.putInt(buf, off, polygons.length);
    off += 4;
    EmfMetafileReader.putInt(buf, off, pointCount);
    off += 4;
    for (int i = 0; i < polygons.length; ++i) {
      EmfMetafileReader.putInt(buf, off, polygons[i].length);
      off += 4;
    }
    for (int i = 0; i < polygons.length; ++i) {
      for (int j = 0; j < polygons[i].length; ++j) {
        EmfMetafileReader.putPoint(buf, off, polygons[i][j]);
        off += 8;
      }
    }
    return off;
  }
}
