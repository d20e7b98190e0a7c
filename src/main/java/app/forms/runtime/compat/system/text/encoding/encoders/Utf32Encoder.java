/*
 * Writes each code point as four bytes in the chosen order, joining a valid surrogate pair into
 * one code point first.
 */
package app.forms.runtime.compat.system.text.encoding.encoders;

import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.lib.core.system.text.CodingAction;

public class Utf32Encoder extends SurrogateEncoder {
   private boolean bigEndian;

   public Utf32Encoder(boolean bigEndian, CodingAction context) {
      super(context);
      this.bigEndian = bigEndian;
   }

   @Override
   public int encodeToArray(char[] chars, int charIndex, int charCount, boolean finished) {
      int count = 0;

      // Counts four bytes per code point by scanning the range; 'A' followed by a surrogate pair
      // is three chars and gives 8.
      for (int charLimit = charIndex + charCount; charIndex < charLimit; ++charIndex) {
         // a valid surrogate pair counts as a single code point
         if (CharCategory.isSurrogate(chars[charIndex]) && charIndex + 1 < chars.length && CharCategory.isHighSurrogate(chars[charIndex]) && CharCategory.isLowSurrogate(chars[charIndex + 1])) {
            // Skips the low half so that the pair adds only one 4.
            ++charIndex;
         }

         count += 4;
      }

      return count;
   }

   @Override
   protected int maxBytesFor(int charCount) {
      // Parses as (charCount + 1) << 2, so 3 chars reserve 16 bytes.
      return charCount + 1 << 2;
   }

   @Override
   protected final void encodePair(EncodeBuffer buffer, char hi, char lo) {
      writeChar(buffer, Character.toCodePoint(hi, lo));
   }

   @Override
   protected final void writeChar(EncodeBuffer buffer, int codePoint) {
      if (this.bigEndian) {
         // Big-endian writes the top three bytes here and the low byte last; U+1F600 gives 00 01
         // F6 00.
         buffer.writeByte((byte)(codePoint >> 24));
         buffer.writeByte((byte)(codePoint >> 16));
         buffer.writeByte((byte)(codePoint >> 8));
         codePoint = (byte)codePoint;
      } else {
         // Little-endian starts from the low byte; U+1F600 gives 00 F6 01 00, and the last byte
         // comes from the shift by 24.
         buffer.writeByte((byte)codePoint);
         buffer.writeByte((byte)(codePoint >> 8));
         buffer.writeByte((byte)(codePoint >> 16));
         codePoint >>= 24;
      }

      buffer.writeByte((byte)codePoint);
   }
}
