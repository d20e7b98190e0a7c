/*
 * Plays back record type 47: builds an arc under the canvas's current arc mode, fills it, strokes
 * it, then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.geom.Arc2D;

final class ArcOutlineRecord extends ArcRecord7 {
   @Override
   public final void playback(RenderContext canvas, EmfMetafile metafile, int index) throws SyncException {
      Arc2D.Float arc = this.toArc(canvas.state.arcMode, 2);
      canvas.fillShape(arc);
      canvas.strokeShape(arc);
      super.playback(canvas, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 47;
   }
}
