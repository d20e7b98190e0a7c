/*
 * A rectangle record that, when prepared, combines its rectangle with the layer manager's region
 * using mode 4.
 */
package imaging.engine.core.internal.media.formats.records;

import app.forms.lib.imaging.internal.core.records.RectangleBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class RectangleRegionBox extends RectangleBox
{

  @Override
  protected final void prepareBody( LayerManager lm, Metafile mf, int serial )
      throws ImagingException
  {
    // The rectangle is passed as read, with no correction for negative sizes.
    lm.combineTransformedRegion( rect, 4 );
  }

  @Override
  public final int getRemaining()
  {
    return 29;
  }
}
