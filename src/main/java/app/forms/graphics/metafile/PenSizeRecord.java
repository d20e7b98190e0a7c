/*
 * Holds one int that playback passes to the context's setBkMode before the superclass playback
 * runs, and it reports record type 18.
 */
package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class PenSizeRecord extends IntValueRecord {
   PenSizeRecord() {
   }

   PenSizeRecord(int size) {
      this.value = size;
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.setBkMode(this.value);
      super.playback(context, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 18;
   }
}
