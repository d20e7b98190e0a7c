package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

/**
 * EMR_SETROP2 (type 20): its int value is the binary raster operation of the pen and brush.
 */
final class SetIntRecord extends IntValueRecord {
   SetIntRecord(int value) {
      this.value = value;
   }

   SetIntRecord() {
   }

   /**
    * The raster operation is set before the base playback runs, so that playback already uses the
    * new mode.
    */
   @Override
   public final void playback(RenderContext canvas, EmfMetafile metafile, int index) throws SyncException {
      canvas.setRop(this.value);
      super.playback(canvas, metafile, index);
   }

   @Override
   public final int getRecordType() {
      // The type number of EMR_SETROP2.
      return 20;
   }
}
