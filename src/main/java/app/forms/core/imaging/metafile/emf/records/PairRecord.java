package app.forms.core.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

/**
 * Record type 63; fills the current path and then strokes it, in that order.
 */
public final class PairRecord extends RectangleRecord {
   @Override
   protected final void prepareBody(LayerManager manager, Metafile metafile, int index) throws ImagingException {
      // StrokeAndFillPath: fill the current path with the brush, then outline it with the pen
      // (AbstractElement.fillPath draws the outline).
      manager.fillCurrentPath();
      manager.fillPath();
   }

   @Override
   public final int getRemaining() {
      return 63;
   }
}
