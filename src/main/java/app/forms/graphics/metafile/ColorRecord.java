package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class ColorRecord extends ArcRecord7 {
   @Override
   public final void draw(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.appendArc(this.buildArc(context.state.currentPosition, 0));
      super.draw(context, metafile, index);
   }

   @Override
   public final int getType() {
      return 55;
   }
}
