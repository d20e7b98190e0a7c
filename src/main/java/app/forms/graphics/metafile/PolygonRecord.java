/*
 * Holds a point array and bounds, which the second constructor sets directly. It plays back by
 * passing the points to the context's polylineTo before the base playback. It reports record type
 * 89.
 */
package app.forms.graphics.metafile;

import java.awt.Point;
import java.awt.Rectangle;
import lib.graphics.metafile.format.exceptions.MetafileException;

final class PolygonRecord extends PolyRecordBase {
   public PolygonRecord() {
   }

   public PolygonRecord(Point[] points, Rectangle bounds) {
      this.points = points;
      this.bounds = bounds;
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.polylineTo(this.points);
      super.playback(context, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 89;
   }
}
