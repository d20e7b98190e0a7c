package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetMapModeRecord extends IntValueRecord {
   SetMapModeRecord(int value) {
      this.value = value;
   }

   SetMapModeRecord() {
   }

   @Override
   public final void apply(Canvas2 canvas, EmfMetafile metafile, int index) throws SyncException {
      canvas.setMapMode(this.value);
      super.apply(canvas, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 20;
   }
}
