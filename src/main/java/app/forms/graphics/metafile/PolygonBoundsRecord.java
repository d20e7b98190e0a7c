/*
 * During playback, draws connected line segments through its points from the current position,
 * then passes on to the base class. The record type is 6. It can also be built directly from a
 * point array and bounds.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;

final class PolygonBoundsRecord extends PolygonRecord2 {

   public PolygonBoundsRecord() {
   }

   /**
    * Both arguments are stored as given, without copying.
    */
   public PolygonBoundsRecord(Point[] points, Rectangle bounds) {
      this.pnts = points;
      this.bounds = bounds;
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile wmf, int recordIndex) throws SyncException {
      context.polylineTo(this.pnts);
      super.playback(context, wmf, recordIndex);
   }

   @Override
   public final int getRecordType() {
      return 6;
   }
}
