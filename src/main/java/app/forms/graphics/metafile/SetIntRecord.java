package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

/**
 * Record of type 20 that passes its int value to the canvas as the map mode.
 */
final class SetIntRecord extends IntValueRecord {
   SetIntRecord(int value) {
      this.value = value;
   }

   SetIntRecord() {
   }

   @Override
   public final void playback(RenderContext canvas, EmfMetafile metafile, int index) throws SyncException {
      canvas.setMapMode(this.value);
      super.playback(canvas, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 20;
   }
}
