/*
 * Reads a point as two consecutive 32-bit ints, X first and then Y, into a new OffsetRecord.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.OffsetRecord;

public class PointReader {
   public static OffsetRecord readPoint(BinaryReader reader) {
      OffsetRecord point = new OffsetRecord();
      point.setOffsetX(reader.readInt32());
      point.setOffsetY(reader.readInt32());
      return point;
   }
}
