/*
 * Stores one byte from the stream into band 0 of the raster at (x, y) for each visit call.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;
import java.awt.image.WritableRaster;

final class RasterSampleWriter implements RectWalker.Visitor {
   private WritableRaster raster;

   RasterSampleWriter(Packed4BitReader reader, WritableRaster raster) {
      this.raster = raster;
   }

   @Override
   public final void visit(int sourceX, int sourceY, int x, int y, ByteStream in) {
      byte sample = in.readByte();
      // The byte widens with sign extension, so a stored 0xFF reaches setSample as -1.
      this.raster.setSample(x, y, 0, sample);
   }
}
