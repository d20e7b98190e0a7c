/*
 * Exposes a static long-valued parse of a string prefix through NumberParser3.
 */
package app.forms.runtime.core.system;

import app.forms.runtime.compat.core.text.numbers.NumberParser3;

public final class StringHashes
{
   /** Delegates to {@link NumberParser3#parse}. */
   public static long computeHash(String value, int length, Resolver pr)
   {
      return NumberParser3.parse(value, length, pr);
   }
}
