/*
 * Plays back the inherited point list as an open polyline through the layer manager, and reports
 * the fixed value 87 from getRemaining.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

public final class ColorRecord extends PointArrayRecord {
   @Override
   protected final void prepareBody(LayerManager manager, Metafile metafile, int index) throws ImagingException {
      manager.drawPolyline(this.points);
   }

   @Override
   public final int getRemaining() {
      return 87;
   }
}
