/*
 * Renders an ellipse inside the record's bounds, filling it first and then stroking it so the
 * outline lies over the fill. It then calls the base render and reports record type 1048.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import java.awt.geom.Ellipse2D;
import lib.graphics.metafile.format.exceptions.MetafileException;

final class EllipseOutlineRecord extends AbstractRectRecord {
   @Override
   public final void render(RenderContext context, WmfImage converter, int index) throws MetafileException {
      // Width and height shrink by one, in the same way as the arc frame in ArcRecord2.
      Ellipse2D.Float ellipse = new Ellipse2D.Float(this.bounds.x, this.bounds.y, this.bounds.width - 1, this.bounds.height - 1);
      context.fillShape(ellipse);
      context.strokeShape(ellipse);
      super.render(context, converter, index);
   }

   @Override
   public final short getRecordType() {
      return 1048;
   }
}
