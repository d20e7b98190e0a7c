package app.forms.lib.core.system.text;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * UTF-8 (code page 65001). With byteOrderMark the preamble is EF BB BF; with throwOnInvalid,
 * malformed input throws instead of being replaced.
 */
public class Utf8Codec extends SingleByteCoder {
   private final boolean byteOrderMark;

   public Utf8Codec(boolean byteOrderMark) {
      this(byteOrderMark, false);
   }

   public Utf8Codec(boolean byteOrderMark, boolean throwOnInvalid) {
      super(65001);
      this.byteOrderMark = byteOrderMark;
      // strict is the inherited field that makes malformed input throw.
      this.strict = throwOnInvalid;
   }

   @Override
   public byte[] getPreamble() {
      // EF BB BF is U+FEFF in UTF-8; without the mark the preamble is empty.
      return this.byteOrderMark ? new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF} : new byte[0];
   }
}
