/*
 * Writes each pixel as eight bytes. Bits 0-7, 8-15 and 16-23 each pass through splitToBytes and
 * yield a two-byte pair, and the alpha byte follows as two more bytes.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

public class PaletteEncoder extends AbstractCmykReader {
   public PaletteEncoder(BufferedBitmap bitmap, CodecConfig config) {
      super(bitmap, config);
   }

   private void writeBytePair(ByteStream out, byte value) {
      byte[] bytes = splitToBytes(value);

      for (int index = 0; index < 2; index++) {
         out.writeByte(bytes[index]);
      }
   }

   @Override
   protected final void writePixel(int pixel, ByteStream out) {
      this.writeBytePair(out, (byte) (pixel >> 0));
      this.writeBytePair(out, (byte) (pixel >> 8));
      this.writeBytePair(out, (byte) (pixel >> 16));
      // Alpha is scaled by 32 and written as remainder and quotient of 255.
      int alpha = ((byte) (pixel >>> 24) & 255) << 5;
      // Alpha 128 becomes 4096 and is written as 16 then 16. Alpha 255 becomes 8160 and is written
      // as 0 then 32.
      out.writeByte((byte) (alpha % 255));
      out.writeByte((byte) (alpha / 255));
   }
}
