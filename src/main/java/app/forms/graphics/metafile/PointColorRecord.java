/*
 * Reads and writes a 12-byte payload under record type 15: one point stored as two 4-byte ints,
 * followed by a 4-byte color. The size argument to readFrom is not used.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;
import java.awt.Point;

final class PointColorRecord extends AbstractRecord {

   private Point origin;
   private Color color;

   @Override
   public final int getRecordType() {
      return 15;
   }

   @Override
   protected final int getPayloadSize() {
      return 12;
   }

   @Override
   public final void readFrom(byte[] buffer, int offset, int size) throws SyncException {
      origin = EmfMetafileReader.readPointInt(buffer, offset);
      offset += 8;
      color = EmfMetafileReader.readRgbColor(buffer, offset);
   }

   @Override
   public final int writeTo(byte[] buffer, int offset) {
      EmfMetafileReader.putPoint(buffer, offset, origin);
      offset += 8;
      EmfMetafileReader.putRgbColor(buffer, offset, color);
      offset += 4;
      return offset;
   }
}
