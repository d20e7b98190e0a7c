/*
 * Draws the parsed polygons through drawPolygonsRestoringStroke and reports 8 from getRemaining.
 * It is left non-final, so it can be subclassed.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

public class PolyPolyShortRecord extends PolyPolyRecord {
   @Override
   protected void prepareBody(LayerManager manager, Metafile metafile, int index) throws ImagingException {
      manager.drawPolygonsRestoringStroke(this.points);
   }

   @Override
   public int getRemaining() {
      return 8;
   }
}
