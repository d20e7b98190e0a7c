/*
 * Parses a long from text, passing value, style and provider unchanged to LongParser.parse.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.lib.port.compat.system.util.LongParser;

public final class LongReader {
   public static long readLong(String value, int style, ValueProvider provider) {
      return LongParser.parse(value, style, provider);
   }
}
