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
   public final void draw(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.drawPolygon(this.points);
      super.draw(context, metafile, index);
   }

   @Override
   public final int getType() {
      return 89;
   }
}
