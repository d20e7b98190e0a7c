/*
 * Static helpers for long values: formatting goes through NumberFormatting and parsing through
 * LongParser, with the invariant FormatSymbols used where no provider is passed. tryParse and
 * tryParseInto report a parse failure as false and write the parsed value into slot 0 of a
 * caller-supplied array.
 */
package app.forms.runtime.core.system;

import app.forms.runtime.compat.core.text.numbers.LongParser;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.lib.clr.system.globalization.FormatSymbols;

public final class Hashes {
   public static String formatWithSeparator(long value, String format, Resolver provider) {
      return NumberFormatting.formatLong(format, value, provider);
   }

   public static long parse(String text, int style, Resolver provider) {
      return LongParser.parse(text, style, provider);
   }

   /**
    * Folds 64 bits into 32 by XORing the high half into the low half, e.g. 0x100000002 gives 1 ^ 2
    * = 3.
    */
   public static int foldToInt(long value) {
      return (int)(value >> 32) ^ (int)value;
   }

   /**
    * Returns the parsed value itself, with the given style and no provider.
    */
   public static long hash(String text, int style) {
      return LongParser.parse(text, style);
   }

   public static String format(long value, Resolver provider) {
      return NumberFormatting.formatLong(null, value, provider);
   }

   public static String formatDefault(long value) {
      return NumberFormatting.formatLong(null, value, FormatSymbols.getInvariant());
   }

   public static boolean tryParse(String text, long[] result) {
      // 7 is the number style passed to the parser
      return tryParseInto(text, 7, FormatSymbols.getInvariant(), result);
   }

   /**
    * result needs at least one slot and is written only on success; only BaseException is caught,
    * so other exceptions from the parser propagate.
    */
   public static boolean tryParseInto(String text, int style, Resolver provider, long[] result) {
      try {
         result[0] = parse(text, style, provider);
         return true;
      } catch (BaseException e) {
         return false;
      }
   }
}
