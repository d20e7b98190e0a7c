/*
 * Writes each UTF-16 code unit as two bytes in the chosen order, passing surrogate pairs through
 * as two units.
 */
package app.forms.runtime.compat.system.text.encoding.encoders;

import app.forms.lib.core.system.text.CodingAction;

public class Utf16Encoder extends SurrogateEncoder {
   private boolean bigEndian;

   public Utf16Encoder(boolean bigEndian, CodingAction context) {
      super(context);
      this.bigEndian = bigEndian;
   }

   @Override
   public int encodeToArray(char[] chars, int charIndex, int charCount, boolean finished) {
      // Gives two bytes per char without encoding or checking the range; 5 chars give 10.
      return charCount << 1;
   }

   @Override
   protected int maxBytesFor(int charCount) {
      return (int)(charCount + 1L) << 1;
   }

   @Override
   protected final void encodePair(EncodeBuffer buffer, char hi, char lo) {
      writeChar(buffer, hi);
      writeChar(buffer, lo);
   }

   @Override
   protected final void writeChar(EncodeBuffer buffer, int codePoint) {
      // Big-endian writes the high byte first. Little-endian writes the low byte, shifts, and the
      // shared last write emits the high byte, so 0x20AC gives 20 AC or AC 20.
      if (this.bigEndian) {
         buffer.writeByte((byte)(codePoint >> 8));
      } else {
         buffer.writeByte((byte)codePoint);
         codePoint >>= 8;
      }

      buffer.writeByte((byte)codePoint);
   }
}
