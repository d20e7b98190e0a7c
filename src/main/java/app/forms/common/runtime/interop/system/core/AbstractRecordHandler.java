package app.forms.common.runtime.interop.system.core;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.runtime.compat.core.text.numbers.ShortParser;

/**
 * Static helpers for short values that hand formatting and parsing to NumberFormatting and
 * ShortParser.
 */
public final class AbstractRecordHandler {
   public static String encodeWith(short value, String format) {
      return NumberFormatting.format(format, value, FormatSymbols.current());
   }

   // Hash code of a short: the value in the high half, its low 16 bits in the low half.
   public static int toPackedInt(short value) {
      // Sign extension fills the high half, so -1 gives 0xFFFFFFFF and 1 gives 0x00010001.
      return value << 16 | '\uffff' & value;
   }

   public static String toStringWith(short value, ValueProvider provider) {
      // A null format selects the formatter's default form, with symbols taken from the given
      // provider.
      return NumberFormatting.format(null, value, provider);
   }

   public static short parseShort(String value, int style, ValueProvider provider) {
      // The parser asks a Resolver for its number symbols; the provider answers the same request.
      return ShortParser.parseShort(value, style, provider == null ? null : type -> provider.apply(null));
   }

   public static String formatShort(short value, String format, ValueProvider provider) {
      return NumberFormatting.format(format, value, provider);
   }

   public static boolean sameShort(short a, short b) {
      return a == b;
   }

   public static String toStringDefault(short value) {
      // Uses the current FormatSymbols, so the output can differ between cultures.
      return NumberFormatting.format(null, value, FormatSymbols.current());
   }
}
