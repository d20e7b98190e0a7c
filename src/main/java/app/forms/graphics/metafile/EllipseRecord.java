/*
 * Plays back an ellipse filled and then stroked inside the record's bounds, then calls the base
 * playback. It reports record type 42.
 */
package app.forms.graphics.metafile;

import java.awt.geom.Ellipse2D;
import lib.graphics.metafile.format.exceptions.MetafileException;

final class EllipseRecord extends RectRecord {
   @Override
   public final void playback(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      // Unlike EllipseOutlineRecord, the full width and height are used with no reduction by one.
      Ellipse2D.Float ellipse = new Ellipse2D.Float(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
      context.fillShape(ellipse);
      context.strokeShape(ellipse);
      super.playback(context, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 42;
   }
}
