/*
 * Fills the whole canvas with one color during playback, and parses that color from a fixed
 * 16-byte record after checking both of its size fields.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

final class ClearRecord extends AbstractPlainRecord {

   private Color fillColor;

   @Override
   public final void playback(RenderContext context, EmfMetafile wmf, int recordIndex) throws SyncException {
      Graphics2D g = context.getGraphics();
      // The previous background is put back in finally, so the fill color doesn't stay as the
      // background for later records, even when clearing throws.
      Color prev = g.getBackground();
      try {
         g.setBackground(this.fillColor);
         g.clearRect(0, 0, context.canvasSize.width, context.canvasSize.height);
      } finally {
         g.setBackground(prev);
      }
      super.playback(context, wmf, recordIndex);
   }

   @Override
   public final int getRecordType() {
      return 0x4009;
   }

   @Override
   protected final int getPayloadSize() {
      return 0x10;
   }

   @Override
   public final void readFrom(byte[] buffer, int offset, int size) throws SyncException, IOException {
      // The first 4 bytes are skipped. The size field after them must be 16 and the data size must
      // be 4, or reading stops with SyncException.
      offset += 4;
      int recordSize = EmfMetafileReader.readInt(buffer, offset);
      offset += 4;
      if (recordSize != 16) {
         throw new SyncException("Incorrect structure EMF_PLUS_CLEAR: field 'size' = " + recordSize + " (must be 0x10)");
      }
      int dataSize = EmfMetafileReader.readInt(buffer, offset);
      offset += 4;
      if (dataSize != 4) {
         throw new SyncException("Incorrect structure EMF_PLUS_CLEAR: field 'dataSize' = " + dataSize + " (must be 0x04)");
      }
      // The color is the 4 bytes right after the two size fields.
      this.fillColor = EmfMetafileReader.readRgbColor(buffer, offset);
   }

   @Override
   public final int writeTo(byte[] buffer, int offset) {
      return 0;
   }
}
