/*
 * Serialises a path in the layout described below; its payload grows by 9 bytes per point over a
 * 20-byte header, so three points make 47 bytes.
 */
package app.forms.core.imaging.metafile.emf.records;

import static app.forms.graphics.format.common.util.ByteCodec.putInt;
import static app.forms.graphics.format.common.util.ByteCodec.putPointInt;
import static app.forms.graphics.format.common.util.ByteCodec.putRectInts;
import static app.forms.graphics.format.common.util.ByteCodec.readInt;
import static app.forms.graphics.format.common.util.ByteCodec.readRectInt;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Point;
import java.io.IOException;

/**
 * Bounds, a point count, all points and then one type byte per point.
 */
public final  class Encoding extends PathRecord {
  @Override
  public final int getRemaining() {
    return 56;
  }

  @Override
  public final int readChunk(byte[] output, int offset) {
    int oc = offset;
    putRectInts(output, oc, bounds);
    oc += 16;
    // A null points array is written as a count of zero with no entries; pointTypes must hold at
    // least as many bytes as points.
    final int points = this.points != null ? this.points.length : 0;
    putInt(output, oc, points);
    oc += 4;
    for (int i = 0; i < points; i++, oc += 8)
      putPointInt(output, oc, this.points[i]);
    for (int i = 0; i < points; i++)
      output[oc++] = pointTypes[i];
    return oc;
  }

  @Override
  public final int getPayloadSize() {
    return 20 + (points != null ? (points.length * 9) : 0);
  }

  @Override
  public final void readPayload(final byte[] input, final int offset, final int size) throws ImagingException, IOException {
    int ic = offset;
    bounds = readRectInt(input, ic);
    ic += 16;
    final int count = readInt(input, ic);
    ic += 4;
    // Dividing the remaining bytes by 9 bounds the count without overflowing count * 9: with 100
    // bytes left, at most 11 points pass. The check uses input.length, not size.
    if (count < 0 || count > (input.length - ic) / 9)
      throw new IOException("Invalid point count: " + count);
    pointTypes = new byte[count];
    points = new Point[count];
    // All points come first and all type bytes after them, so ic leaves this loop at the first
    // type byte.
    for (int i = 0; i < count; i++, ic += 8)
      points[i] = ByteCodec.readPointInt(input, ic);
    for (int i = 0; i < count; i++)
      pointTypes[i] = input[ic++];
  }

}
