package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class PenSizeRecord extends IntValueRecord {
   PenSizeRecord() {
   }

   PenSizeRecord(int size) {
      this.value = 1;
   }

   @Override
   public final void draw(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.setPenSize(this.value);
      super.draw(context, metafile, index);
   }

   @Override
   public final int getType() {
      return 18;
   }
}
