package app.forms.lib.core.system.text;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * UTF-32 in either byte order (code page 12000 little-endian, 12001 big-endian); with
 * byteOrderMark the preamble is the four-byte mark of that order.
 */
public class Utf32Codec extends SingleByteCoder {
   private final boolean bigEndian;
   private final boolean byteOrderMark;

   public Utf32Codec(boolean bigEndian, boolean byteOrderMark) {
      // The code page follows the byte order: 12001 big-endian, 12000 little-endian.
      super(bigEndian ? 12001 : 12000);
      this.bigEndian = bigEndian;
      this.byteOrderMark = byteOrderMark;
   }

   @Override
   public byte[] getPreamble() {
      if (!this.byteOrderMark) {
         return new byte[0];
      }
      // U+FEFF as four bytes: most significant first when big-endian, reversed otherwise.
      return this.bigEndian ? new byte[]{0, 0, (byte) 0xFE, (byte) 0xFF} : new byte[]{(byte) 0xFF, (byte) 0xFE, 0, 0};
   }
}
