/*
 * Keeps a private static bit depth that can only be read through getBitDepth.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.raster.base.MethodMarker;

public final class ImageFlags
{
   private static int bitDepth;

   @MethodMarker
   public static int getBitDepth() {
      return bitDepth;
   }
}
