package app.forms.lib.core.system.text;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * ISO-8859-1 (code page 28591): each byte is the char of the same value; chars above U+00FF
 * become "?".
 */
public class Latin1Codec extends SingleByteCoder {
   public Latin1Codec() {
      // The code page number SingleByteCoder is built for.
      super(28591);
   }
}
