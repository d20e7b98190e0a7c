package app.forms.common.runtime.interop.system.core;

import app.forms.shared.dotnet.runtime.system.helpers.LongParser;

/**
 * Parses a long with the given number style and provider.
 */
public final class LongReader {
   public static long readLong(String value, int style, ValueProvider provider) {
      return LongParser.parseLong(value, style, provider);
   }
}
