/*
 * Reads fields of packed int pixels: the byte at bits 8 to 15, and bit 16.
 */
package app.forms.engine.imaging.impl.core.pixel;

public final class PixelBits {
   public static int getGreen(int value) {
      return value >> 8 & 255;
   }

   public static boolean isBit16Set(int value) {
      return (value & 65536) > 0;
   }
}
