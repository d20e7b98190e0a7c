/*
 * Plays back record type 90 by drawing the record's poly-point sets as a poly-polyline, then
 * running the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SelectObjectRecord2 extends PolyPolygonRecord2 {
   public SelectObjectRecord2() {
   }

   @Override
   public final void playback(RenderContext canvas, EmfMetafile metafile, int index) throws SyncException {
      canvas.drawPolyPolyline(this.polyPoints);
      super.playback(canvas, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 90;
   }
}
