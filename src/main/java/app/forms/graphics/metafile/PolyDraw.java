/*
 * Reads and writes record type 92: a bounding rectangle, a point count, the points as short pairs,
 * then one type byte per point. getPayloadSize, readFrom and writeTo all use this layout, with
 * points and pointTypes kept as parallel arrays of equal length.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;

final class PolyDraw extends PolyPathRecord {
   @Override
   public final int getRecordType() {
      return 92;
   }

   @Override
   protected final int getPayloadSize() {
      int count;
      if (this.points != null) {
         count = this.points.length;
      } else {
         count = 0;
      }

      // 16 bytes of bounds, 4 for the count, and 5 per point (4 for the short pair plus its type
      // byte); 3 points give 35.
      return 16 + 4 + count * 5;
   }

   @Override
   public final void readFrom(byte[] data, int offset, int length) throws SyncException {
      this.bounds = EmfMetafileReader.readRectangleInt(data, offset);
      int count = EmfMetafileReader.readInt(data, offset + 16);
      // Computed in long so a huge count cannot overflow past the check; a negative count is
      // rejected too.
      if (count < 0 || 16L + 4L + (long)count * 5L > (long)length) {
         throw new SyncException("Error reading EMF polydraw record");
      }

      int pos = offset + 16 + 4;
      this.pointTypes = new byte[count];
      this.points = new Point[count];

      int index;
      for(index = 0; index < count; pos += 4) {
         this.points[index] = EmfMetafileReader.readPointShort(data, pos);
         ++index;
      }

      for(index = 0; index < count; ++pos) {
         this.pointTypes[index] = data[pos];
         ++index;
      }

   }

   @Override
   public final int writeTo(byte[] data, int offset) {
      EmfMetafileReader.putRectangleInt(data, offset, this.bounds);
      offset += 16;
      int count;
      if (this.points != null) {
         count = this.points.length;
      } else {
         count = 0;
      }

      EmfMetafileReader.putInt(data, offset, count);
      int pos = offset + 4;

      int index;
      for(index = 0; index < count; pos += 4) {
         EmfMetafileReader.putPointShort(data, pos, this.points[index]);
         ++index;
      }

      // point types follow directly after the points
      for(index = 0; index < count; ++pos) {
         data[pos] = this.pointTypes[index];
         ++index;
      }

      // No padding follows the type bytes; with 3 points the returned position is 35 bytes past
      // the starting offset.
      return pos;
   }
}
