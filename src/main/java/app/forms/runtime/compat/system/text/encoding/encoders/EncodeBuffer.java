/*
 * Carries one encoding pass: chars are read from charPos up to the exclusive charLimit, and bytes
 * are written at bytePos.
 */
package app.forms.runtime.compat.system.text.encoding.encoders;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public class EncodeBuffer {
   public char[] chars;
   public byte[] bytes;
   public int charPos;
   public int charLimit;
   public int bytePos;
   public boolean endOfInput;

   public EncodeBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean finished) {
      this.chars = chars;
      this.bytes = bytes;
      this.charPos = charIndex;
      this.charLimit = charIndex + charCount;
      this.bytePos = byteIndex;
      this.endOfInput = finished;
   }

   /**
    * Checks space before each byte, so an overflow throws after the earlier bytes are already
    * stored.
    */
   public void writeByte(byte value) {
      if (this.bytePos >= this.bytes.length) {
         throw new ArgumentOutOfRangeException("Insufficient Space", "bytes");
      } else {
         this.bytes[this.bytePos++] = value;
      }
   }
}
