/*
 * Compares, matches and hashes strings either with or without regard to case, as fixed by the flag
 * given at construction. When case is ignored, matches is derived from compare and hash lowercases
 * first, so strings differing only in case match and hash alike; otherwise matches uses a
 * null-aware equality check.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
//
// Internal Comparator classes
//
final class IgnoreCaseComparator extends BaseComparator
{
   private boolean ignoreCase;

   public IgnoreCaseComparator(boolean ignoreCase)
   {
      this.ignoreCase = ignoreCase;
   }

   @Override
   public final boolean matches(String strA, String strB)
   {
      if (ignoreCase)
         return compare(strA, strB) == 0;
      else
         return StringUtils2.equalsSafe(strA, strB);
   }

   @Override
   public final int compare(String strA, String strB)
   {
      if (ignoreCase)
         return strA.compareToIgnoreCase(strB);
      else
         return strA.compareTo(strB);
   }

   @Override
   public final int hash(String str)
   {
      if (str == null)
         throw new ArgumentNullException("s");

      if (ignoreCase)
         return str.toLowerCase().hashCode();
      else
         return str.hashCode();
   }
}
