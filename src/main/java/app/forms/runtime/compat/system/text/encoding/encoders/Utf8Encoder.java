/*
 * Encodes chars as UTF-8: below 0x80 as one byte, below 0x800 as two, other non-surrogates as
 * three, and a valid surrogate pair as four. A lone surrogate goes to the fallback state, and each
 * replacement char it yields is written by writeChar under the same rules. encodeToArray predicts
 * the length with this same classification instead of filling a scratch array.
 */
package app.forms.runtime.compat.system.text.encoding.encoders;

import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.lib.core.system.text.CodingAction;

import java.util.ArrayList;
import java.util.List;

public class Utf8Encoder extends SurrogateEncoder {

   public Utf8Encoder(CodingAction context) {
      super(context);
   }

   private static boolean isAscii(char ch) {
      return ch < 128;
   }

   /**
    * Lead byte 110 plus the top 5 bits, then 10 plus the low 6; 'é' (0xE9) gives C3 A9.
    */
   private static void writeTwoBytes(EncodeBuffer buffer, char ch) {
      buffer.writeByte((byte)(192 | ch >> 6));
      buffer.writeByte((byte)(128 | ch & 63));
   }

   private static boolean fitsTwoBytes(char ch) {
      return ch < 2048;
   }

   private static boolean isNotSurrogate(char ch) {
      return !CharCategory.isSurrogate(ch);
   }

   /**
    * '€' (0x20AC) gives E2 82 AC: 1110 plus the top 4 bits, then two 6-bit groups each marked 10.
    */
   private static void writeThreeBytes(EncodeBuffer buffer, char ch) {
      buffer.writeByte((byte)(224 | ch >> 12));
      buffer.writeByte((byte)(128 | ch >> 6 & 63));
      buffer.writeByte((byte)(128 | ch & 63));
   }

   @Override
   public int encodeToArray(char[] chars, int charIndex, int charCount, boolean finished) {
      int totalBytes = 0;
      Utf8Encoder.CharCursor cursor = new Utf8Encoder.CharCursor(chars, charIndex, charCount, finished);

      while(cursor.position < cursor.limit) {
         char ch = cursor.chars[cursor.position++];
         if (isAscii(ch)) {
            ++totalBytes;
         } else if (fitsTwoBytes(ch)) {
            totalBytes += 2;
         } else if (isNotSurrogate(ch)) {
            totalBytes += 3;
         } else if (cursor.position >= cursor.limit || !CharCategory.isSurrogatePair(ch, cursor.chars[cursor.position])) {
            // count the bytes of the fallback replacement
            int charIndex2 = cursor.position;
            List<Character> list = new ArrayList<>();
            // Drives pending the same way encodeFallback does, collecting the replacement chars
            // first and then sizing each one.
            if (this.pending.accept(ch, charIndex2)) {
               while(this.pending.getMaxChars() > 0) {
                  list.add(this.pending.next());
               }

               this.pending.drain();
            }

            for(Character item : list) {
               if (isAscii(item)) {
                  ++totalBytes;
               } else if (fitsTwoBytes(item)) {
                  totalBytes += 2;
               } else if (isNotSurrogate(item)) {
                  totalBytes += 3;
               } else {
                  // A surrogate among the replacement chars is counted as 4 bytes.
                  totalBytes += 4;
               }
            }
         } else {
            // Consumes the low half so that the pair counts once, as 4 bytes.
            ++cursor.position;
            totalBytes += 4;
         }
      }

      return totalBytes;
   }

   @Override
   protected int maxBytesFor(int charCount) {
      // Reserves three bytes for one char more than charCount, which covers a pair too: two chars
      // but only four bytes. So 2 chars reserve 9.
      return 3 * (charCount + 1);
   }

   @Override
   protected final void encodePair(EncodeBuffer buffer, char hi, char lo) {
      // U+1F600 gives F0 9F 98 80: 11110 plus the top 3 bits, then three 6-bit groups marked 10.
      int codePoint = Character.toCodePoint(hi, lo);
      buffer.writeByte((byte)(240 | codePoint >> 18));
      buffer.writeByte((byte)(128 | codePoint >> 12 & 63));
      buffer.writeByte((byte)(128 | codePoint >> 6 & 63));
      buffer.writeByte((byte)(128 | codePoint & 63));
   }

   @Override
   protected final void writeChar(EncodeBuffer buffer, int codePoint) {
      // Keeps the low 16 bits so that replacement chars are classed like input. A surrogate goes
      // to encodeSurrogate, which pairs it against the input char at charPos.
      char ch = (char)codePoint;
      if (isAscii(ch)) {
         buffer.writeByte((byte)ch);
      } else if (fitsTwoBytes(ch)) {
         writeTwoBytes(buffer, ch);
      } else if (isNotSurrogate(ch)) {
         writeThreeBytes(buffer, ch);
      } else {
         this.encodeSurrogate(buffer, ch);
      }

   }

   @Override
   protected final void encodeNext(EncodeBuffer buffer) {
      // charPos advances first, so encodeSurrogate finds a possible low half at charPos and
      // consumes it itself.
      char ch = buffer.chars[buffer.charPos++];
      if (isAscii(ch)) {
         buffer.writeByte((byte)ch);
      } else if (fitsTwoBytes(ch)) {
         writeTwoBytes(buffer, ch);
      } else if (isNotSurrogate(ch)) {
         writeThreeBytes(buffer, ch);
      } else {
         this.encodeSurrogate(buffer, ch);
      }

   }

   /**
    * Holds the range that encodeToArray measures; limit is exclusive.
    */
   static final class CharCursor {
      public char[] chars;
      public int position;
      public int limit;

      public CharCursor(char[] chars, int charIndex, int charCount, boolean finished) {
         this.chars = chars;
         this.position = charIndex;
         this.limit = charIndex + charCount;
      }
   }
}
