package app.forms.lib.core.system.text;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * UTF-16 in either byte order (code page 1200 little-endian, 1201 big-endian); with
 * byteOrderMark the preamble is the mark FF FE or FE FF.
 */
public class UnicodeCodec extends SingleByteCoder {
   private final boolean bigEndian;
   private final boolean byteOrderMark;

   public UnicodeCodec(boolean bigEndian, boolean byteOrderMark) {
      // The code page follows the byte order: 1201 big-endian, 1200 little-endian.
      super(bigEndian ? 1201 : 1200);
      this.bigEndian = bigEndian;
      this.byteOrderMark = byteOrderMark;
   }

   @Override
   public byte[] getPreamble() {
      if (!this.byteOrderMark) {
         // An empty preamble, a new array each call.
         return new byte[0];
      }
      // U+FEFF in the codec's byte order.
      return this.bigEndian ? new byte[]{(byte) 0xFE, (byte) 0xFF} : new byte[]{(byte) 0xFF, (byte) 0xFE};
   }
}
