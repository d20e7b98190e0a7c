/*
 * A record that, when prepared, asks the layer manager to close the region given by its inherited
 * integer value.
 */
package imaging.engine.core.internal.media.formats.records;

import app.forms.lib.imaging.internal.core.records.IntValueBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class CloseRegionBox extends IntValueBox
{
  @Override
  protected final void prepareBody( LayerManager lm, Metafile mf, int serial )
      throws ImagingException
  {
    lm.closeRegion( value );
  }

  /**
   * Fixed value reported for this record kind.
   */
  @Override
  public final int getRemaining()
  {
    return 67;
  }
}
