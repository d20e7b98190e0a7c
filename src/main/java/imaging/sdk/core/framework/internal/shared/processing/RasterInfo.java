/*
 * Describes a raster's size, bounds and tiling.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.internal.streams.StreamHolder;

public interface RasterInfo
{
   StreamHolder getSize();

   boolean isTiled();

   StreamHolder getBounds();
}
