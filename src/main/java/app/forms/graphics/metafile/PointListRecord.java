/*
 * Plays back by drawing the stored points as a polyline through the context, then deferring to the
 * base playback. It reports record type 4.
 */
package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class PointListRecord extends PolygonRecord2 {
   public PointListRecord() {
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.drawPolyline(this.pnts);
      super.playback(context, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 4;
   }
}
