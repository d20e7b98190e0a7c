/*
 * A base CompositeContext whose compose() copies source pixels straight over the destination. It
 * ignores what dstIn holds, and dispose() does nothing.
 */
package app.forms.graphics.metafile;

import java.awt.CompositeContext;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

abstract class CompositeRecord
  implements CompositeContext
{
  /** The source replaces the destination over the area both rasters cover. */
  public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
  {
    // Only the common area is copied; for example, widths of 10, 8 and 12 give 8 columns.
    int w = Math.min(src.getWidth(), Math.min(dstIn.getWidth(), dstOut.getWidth()));
    int h = Math.min(src.getHeight(), Math.min(dstIn.getHeight(), dstOut.getHeight()));
    for (int y = 0; y < h; y++)
    {
      for (int x = 0; x < w; x++)
      {
        // Each raster is addressed from its own min corner, so rasters with different origins line
        // up at their top-left pixel.
        dstOut.setDataElements(x + dstOut.getMinX(), y + dstOut.getMinY(),
          src.getDataElements(x + src.getMinX(), y + src.getMinY(), null));
      }
    }
  }

  /** Holds nothing to release. */
  public void dispose()
  {
  }
}
