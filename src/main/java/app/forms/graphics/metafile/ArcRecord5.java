/*
 * Renders WMF record type 2074 by turning the record into an arc under the current arc mode,
 * filling then stroking it, and running the base render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import java.awt.geom.Arc2D;

final class ArcRecord5 extends ArcRecord2 {
   @Override
   public final void render(RenderContext canvas, WmfImage image, int index) throws SyncException {
      Arc2D.Float arc = this.toArc(canvas.state.arcMode, 2);
      canvas.fillShape(arc);
      canvas.strokeShape(arc);
      super.render(canvas, image, index);
   }

   @Override
   public final short getRecordType() {
      return 2074;
   }
}
