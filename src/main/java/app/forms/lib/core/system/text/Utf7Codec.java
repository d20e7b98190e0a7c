package app.forms.lib.core.system.text;

import app.forms.runtime.compat.system.text.ArithmeticDecoder;

/**
 * UTF-7 (code page 65000). Java has no UTF-7 charset, so the conversion is done by the runtime's
 * UTF-7 encoding (ArithmeticDecoder); the size limits are those of UTF-7 itself.
 */
public class Utf7Codec extends CodePage {
   /**
    * One ArithmeticDecoder per codec; every count and conversion below goes through it.
    */
   private final ArithmeticDecoder utf7 = new ArithmeticDecoder();

   public Utf7Codec() {
      super(65000);
   }

   @Override
   public int getByteCount(char[] chars, int index, int count) {
      return this.utf7.getByteCount(chars, index, count);
   }

   @Override
   public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
      return this.utf7.encodeInto(chars, charIndex, charCount, bytes, byteIndex);
   }

   @Override
   public int getCharCount(byte[] bytes, int index, int count) {
      return this.utf7.getCharCount(bytes, index, count);
   }

   @Override
   public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
      // Decoding goes through the decoder's getChars.
      return this.utf7.getChars(bytes, byteIndex, byteCount, chars, charIndex);
   }

   /** Worst case: every char in its own "+...-" run, three base64 digits a char and two marks. */
   @Override
   public int getMaxByteCount(int charCount) {
      // Example: 5 chars give at most 5 * 3 + 2 = 17 bytes.
      return charCount * 3 + 2;
   }

   /** No UTF-7 byte yields more than one char. */
   @Override
   public int getMaxCharCount(int byteCount) {
      // Zero bytes still get room for one char.
      return Math.max(byteCount, 1);
   }
}
