/*
 * A rectangle record that rewrites negative widths or heights into positive ones after reading,
 * then combines the result with the layer manager's region using mode 1.
 */
package imaging.engine.core.internal.media.formats.records;

import app.forms.lib.imaging.internal.core.records.RectangleBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public final class NormalizedRectangleBox extends RectangleBox
{
  private Rectangle normalized;

  @Override
  public final void readPayload( byte[] data, int ofs, int dataSize ) throws ImagingException, IOException
  {
    super.readPayload( data, ofs, dataSize );

    // A negative width moves x to the far edge and flips the sign, e.g. x 10, width -4 becomes x
    // 6, width 4; the copy leaves rect itself unchanged.
    if( rect.width < 0 )
    {
      normalized = new Rectangle( rect );
      Rectangle moved = normalized;
      normalized.x += moved.width;
      Rectangle mirrored = normalized;
      normalized.width = -mirrored.width;
    }
    if( rect.height < 0 )
    {
      // When both sizes are negative, this reuses the copy made for the width.
      if( normalized == null )
      {
        normalized = new Rectangle( rect );
      }
      Rectangle moved = normalized;
      normalized.y += moved.height;
      Rectangle mirrored = normalized;
      normalized.height = -mirrored.height;
    }
    // With both sizes non-negative, the field refers to rect itself rather than a copy.
    if( normalized == null )
    {
      normalized = rect;
    }
  }

  @Override
  protected final void prepareBody( LayerManager lm, Metafile mf, int serial )
      throws ImagingException
  {
    lm.combineTransformedRegion( normalized, 1 );
  }

  @Override
  public final int getRemaining()
  {
    return 30;
  }

}
