/*
 * Base for records that hold a bounding rectangle and several point lists. Subclasses draw these
 * from the shared points field. The layout is the rectangle, the polygon count, the total point
 * count, one size per polygon, then every point as 8 bytes. readPayload checks all counts against
 * the remaining bytes before allocating.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PolyPolyRecord extends Box {
   /**
    * Package-private so drawing subclasses can read the parsed polygons directly.
    */
   Point[][] points;
   private Rectangle bounds;
   private int pointCount;

   @Override
   public int readChunk(byte[] data, int offset) {
      ByteCodec.putRectInts(data, offset, this.bounds);
      offset += 16;
      ByteCodec.putInt(data, offset, this.points.length);
      offset += 4;
      ByteCodec.putInt(data, offset, this.pointCount);
      int position = offset + 4;

      // All polygon sizes are written first, and only then the points, matching the order
      // readPayload expects.
      for (int polygon = 0; polygon < this.points.length; ++polygon) {
         ByteCodec.putInt(data, position, this.points[polygon].length);
         position += 4;
      }

      for (int polygon = 0; polygon < this.points.length; ++polygon) {
         for (int point = 0; point < this.points[polygon].length; ++point) {
            ByteCodec.putPointInt(data, position, this.points[polygon][point]);
            position += 8;
         }
      }

      return position;
   }

   @Override
   public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
      this.bounds = ByteCodec.readRectInt(data, offset);
      offset += 16;
      int polygonCount = ByteCodec.readInt(data, offset);
      offset += 4;
      this.pointCount = ByteCodec.readInt(data, offset);
      offset += 4;
      // Each polygon size takes 4 bytes, so the count cannot exceed the remaining bytes divided by
      // 4.
      if (polygonCount < 0 || polygonCount > (data.length - offset) / 4) {
         throw new IOException("Can't read PolyPoly");
      }

      this.points = new Point[polygonCount][];
      int total = 0;
      // This is the number of 8-byte points that fit after the size table. For example, 100 bytes
      // left and 2 polygons gives (100 - 8) / 8 = 11.
      int available = (data.length - offset - polygonCount * 4) / 8;

      for (int polygon = 0; polygon < polygonCount; ++polygon) {
         int size = ByteCodec.readInt(data, offset);
         offset += 4;
         // Comparing against available - total bounds the cumulative size without adding, so the
         // sum of sizes cannot exceed the point slots.
         if (size < 0 || size > available - total) {
            throw new IOException("Can't read PolyPoly");
         }

         this.points[polygon] = new Point[size];
         total += size;
      }

      // The per-polygon sizes must add up exactly to the declared total, or parsing fails before
      // any point is read.
      if (total != this.pointCount) {
         throw new IOException("Can't read PolyPoly");
      } else {
         for(int polygon = 0; polygon < this.points.length; ++polygon) {
            for(int point = 0; point < this.points[polygon].length; ++point) {
               this.points[polygon][point] = ByteCodec.readPointInt(data, offset);
               offset += 8;
            }
         }

      }
   }

   @Override
   public int getPayloadSize() {
      Point[][] polygons = this.points;
      int count;
      if (polygons != null) {
         count = polygons.length;
      } else {
         count = 0;
      }

      // 6 * 4 covers the 16-byte rectangle and the two count ints, plus 4 bytes per polygon size
      // and 8 per point. For example, 2 polygons with 5 points in all give 32 + 40 = 72.
      return (count + 6) * 4 + (this.pointCount << 3);
   }
}
