/*
 * Fills the inherited child value through the layer manager's fillIfNotTransparent and draws
 * nothing else; reading and writing the rectangle payload is inherited.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.RectangleIntBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

public final class PathTypesRecord extends RectangleIntBox {

  @Override
  protected final void prepareBody(final LayerManager out, final Metafile file,
      int order) throws ImagingException {
    out.fillIfNotTransparent(child);
  }

  @Override
  public final int getRemaining() {
    return 74;
  }

}
