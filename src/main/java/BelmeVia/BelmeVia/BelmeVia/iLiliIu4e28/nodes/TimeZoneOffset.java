/*
 * Holds a zone number, a raw offset and a BlockWriter, all stored as given. The writer is kept by
 * reference and stays null until setWriter runs. The no-argument constructor passes the fixed code
 * 75 to BaseStyle.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.BlockWriter;

public final class TimeZoneOffset extends BaseStyle {
   private int zone;
   private BlockWriter writer;
   private int rawOffset;

   public TimeZoneOffset() {
      super(75);
   }

   public TimeZoneOffset(Frame2 callback) {
      super(callback);
   }

   public final void setRawOffset(int value) {
      rawOffset = value;
   }

   public final void setWriter(BlockWriter value) {
      writer = value;
   }

   public final int getRawOffset() {
      return rawOffset;
   }

   public final BlockWriter getWriter() {
      return writer;
   }

   public final int getZone() {
      return zone;
   }

   public final void setZone(int value) {
      zone = value;
   }
}
