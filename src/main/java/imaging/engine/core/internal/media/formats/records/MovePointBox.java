/*
 * A record that, when prepared, moves the layer manager's current path by its inherited point.
 */
package imaging.engine.core.internal.media.formats.records;

import app.forms.lib.imaging.internal.core.records.PointBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class MovePointBox extends PointBox
{
  @Override
  protected final void prepareBody( LayerManager lm, Metafile mf, int serial )
      throws ImagingException
  {
    // The x offset is passed before the y offset.
    lm.translatePath( point.x, point.y );
  }

  @Override
  public final int getRemaining()
  {
    return 26;
  }
}
