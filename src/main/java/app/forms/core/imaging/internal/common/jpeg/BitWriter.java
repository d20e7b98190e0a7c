/*
 * Packs variable-length bit codes into bytes, most significant bit first, and writes each
 * completed byte to the wrapped writer with a zero byte after any 0xFF. Fewer than eight pending
 * bits carry over between calls, and flush pads them with one bits.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public class BitWriter {
   private ShortBitWriter output = null;
   private int bitCount; // 位数量
   private int bitBuffer;

   public BitWriter(ShortBitWriter output) {
      super();
      this.output = output;
      this.bitCount = 0;
      this.bitBuffer = 0;
   }

   public void writeBits(int value, int length) {
      if (length == 0) {
         throw new ManagedException("Attempt to write 0 bits");
      } else {
         int totalBits = this.bitCount + length;
         // Pending bits sit at the top of a 24-bit window, and the masked value goes just below
         // them. With 3 bits pending, 5 new bits shift by 16 and complete one byte. Length plus
         // pending bits must stay within 24.
         int buffer = (value & (1 << length) - 1) << 24 - totalBits | this.bitBuffer;

         for(;
               totalBits >= 8;
               totalBits -= 8
               ) {
            int current = buffer >> 16 & 255;
            this.writeByte((byte)current);
            // a 0xFF byte is followed by a stuffed zero byte
            if (current == 255) {
               this.writeByte((byte)0);
            }

            buffer <<= 8;
         }

         this.bitBuffer = buffer;
         this.bitCount = totalBits;
      }
   }

   public ShortBitWriter getOutput() {
      return this.output;
   }

   public void writeByte(byte value) {
      this.output.writeByte(value);
   }

   public void flush() {
      // Seven one bits complete any partial byte; with nothing pending they form no byte, and the
      // reset drops them.
      this.writeBits(127, 7);
      this.bitBuffer = 0;
      this.bitCount = 0;
   }
}
