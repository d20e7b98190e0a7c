/*
 * During playback, strokes the context's current path before passing on to the base class. The
 * record type is 64, and payload handling is inherited from RectRecord2.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SaveStateRecord2 extends RectRecord2 {

   public SaveStateRecord2() {
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile wmf, int recordIndex) throws SyncException {
      context.strokePath();
      super.playback(context, wmf, recordIndex);
   }

   @Override
   public final int getRecordType() {
      return 64;
   }
}
