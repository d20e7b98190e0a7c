/*
 * Parses a byte from text, handing value, style and provider straight to ByteParser.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.lib.port.compat.system.util.ByteParser;

public final class ByteReader {
   public static byte readByte(String value, int style, ValueProvider provider) {
      return ByteParser.parseByte(value, style, provider);
   }
}
