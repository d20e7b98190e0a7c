/*
 * Holds a list of points stored as a 16-bit count followed by 4 bytes per point. It reads, sizes,
 * writes and clones that list.
 */
package app.forms.graphics.metafile;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.io.IOException;

abstract class PointArrayRecord extends Record {
   Point[] points;

   @Override
   public final void read(byte[] buffer, int offset, int size) throws SyncException, IOException {
      // The count is read unsigned, so it ranges from 0 to 65535 points.
      int len = EmfMetafileReader.readUnsignedShort(buffer, offset);
      offset += 2;
      points = new Point[len];
      for (int i = 0; i < len; i++) {
         points[i] = EmfMetafileReader.readPointShort(buffer, offset);
         offset += 4;
      }
   }

   @Override
   protected final int getDataSize() {
      // Two bytes of count plus four per point, so 3 points give 14 bytes.
      return (points.length << 2) + 2;
   }
   
   @Override
   protected Object clone() {
      PointArrayRecord clone;
      try {
         // The copy is made through the runtime class's no-argument constructor, and a failure is
         // rethrown as XmpException with its message. Only points is copied, and the array copy
         // shares the Point objects.
         clone = (PointArrayRecord)getClass().newInstance();
      } catch (Exception ex) {
         throw new XmpException(ex.getMessage());
      }
      clone.points = points.clone();
      return clone;
   }
   
   @Override
   public final int write(byte[] buffer, int offset) {
      // The cast keeps only the low 16 bits of the length, which read takes back as unsigned.
      EmfMetafileReader.putShort(buffer, offset, (short)points.length);
      offset += 2;
      for (int i = 0; i < points.length; i++) {
         EmfMetafileReader.putPointShort(buffer, offset, points[i]);
         offset += 4;
      }
      return offset;
   }
}
