/*
 * Reads and writes a record made of a bounding rectangle and a list of points stored as 16-bit
 * coordinate pairs. The layout is 16 bytes of rectangle, a 4-byte count, then 4 bytes per point,
 * and getPayloadSize computes the same size.
 */
package app.forms.graphics.metafile;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import lib.graphics.metafile.format.exceptions.MetafileException;

abstract class PolyRecordBase extends EmfRecord {
   Rectangle bounds;
   Point[] points;

   @Override
   protected final int getPayloadSize() {
      // Three points give 20 + 12 = 32 bytes, and a null array counts as zero points.
      return 20 + ((this.points != null ? this.points.length : 0) << 2);
   }

   @Override
   public final void readFrom(byte[] data, int offset, int length) throws MetafileException, IOException {
      this.bounds = EmfMetafileReader.readRectangleInt(data, offset);
      offset += 16;
      int count = EmfMetafileReader.readInt(data, offset);
      offset += 4;
      // Rejects a negative count, or a count whose points would not fit in what is left of length
      // after the 20 header bytes; the long shift stops a huge count from wrapping.
      if (count < 0 || ((long) count << 2) > length - 20) {
         throw new IOException("Error reading points");
      } else {
         this.points = new Point[count];

         for (int i = 0; i < count; offset += 4) {
            this.points[i] = EmfMetafileReader.readPointShort(data, offset);
            i++;
         }
      }
   }

   @Override
   public final int writeTo(byte[] data, int offset) {
      int i = 0;
      int count = this.points != null ? this.points.length : 0;
      EmfMetafileReader.putRectangleInt(data, offset, this.bounds);
      offset += 16;
      EmfMetafileReader.putInt(data, offset, count);
      offset += 4;

      while (i < count) {
         EmfMetafileReader.putPointShort(data, offset, this.points[i]);
         offset += 4;
         i++;
      }

      // Returns the offset just past the last point.
      return offset;
   }
}
