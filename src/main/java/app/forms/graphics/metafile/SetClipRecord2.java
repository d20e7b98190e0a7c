/*
 * During playback, draws the inherited polyPoints through the context as a set of polygons, then
 * passes on to the base class. The record type is 91.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetClipRecord2 extends PolyPolygonRecord2 {

   public SetClipRecord2() {
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile wmf, int recordIndex) throws SyncException {
      context.drawPolyPolygon(this.polyPoints);
      super.playback(context, wmf, recordIndex);
   }

   @Override
   public final int getRecordType() {
      return 91;
   }
}
