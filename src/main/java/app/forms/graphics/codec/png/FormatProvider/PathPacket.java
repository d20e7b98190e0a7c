/*
 * Holds a Segmented route. encode writes each offset as three big-endian bytes after a tag. decode
 * rebuilds the route's colors with new alpha values and returns them as an ArgbPalette.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Segmented;

public class PathPacket extends BasePacket {
   private Segmented route;

   public PathPacket(Segmented route) {
      this.route = route;
   }

   public Segmented getRoute() {
      return this.route;
   }

   @Override
   protected final byte[] encode() {
      int segmentCount = this.route.getCount();
      // Three bytes per entry plus the tag, so two entries give 10 bytes.
      byte[] data = new byte[segmentCount * 3 + 4];
      int index = 0;
      ByteUtils.writeLowInt(1347179589L, data, 0);
      int[] offsets = this.route.getOffsets();

      // three bytes per entry, high byte first
      for(int position = 4; index < segmentCount; ++index) {
         int offset = offsets[index];
         // The casts keep only the low 24 bits of each offset, so 0x010203 is written as 01 02 03.
         data[position++] = (byte)(offset >> 16);
         data[position++] = (byte)(offset >> 8);
         data[position++] = (byte)offset;
      }

      return data;
   }

   public Segmented decode(byte[] alphas) {
      // The new colors are written into the array returned by getSegments.
      Color2[] segments = this.route.getSegments();

      // Loops over alphas, not segments. A longer alphas array overruns segments, and a shorter
      // one leaves the remaining colors unchanged.
      for(int index = 0; index < alphas.length; ++index) {
         // The mask turns each signed byte into 0 to 255, so byte -1 becomes alpha 255. Red, green
         // and blue keep their old values.
         Color2.fromArgbComponents(alphas[index] & 255, segments[index].getRed() & 255, segments[index].getGreen() & 255, segments[index].getBlue() & 255).copyTo(segments[index]);
      }

      return new ArgbPalette(segments);
   }
}
