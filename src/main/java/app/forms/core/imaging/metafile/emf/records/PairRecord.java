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
      manager.fillPath();
      manager.strokePath();
   }

   @Override
   public final int getType() {
      return 63;
   }
}
