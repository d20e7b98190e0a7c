package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class PointListRecord extends TileProcessor {
   public PointListRecord() {
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.drawPolyline(this.points);
      super.playback(context, metafile, index);
   }

   @Override
   public final int getType() {
      return 4;
   }
}
