package app.forms.runtime.core.system;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ItemComparer;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import java.util.Comparator;

/**
 * Four shared instances are built once in static fields. Only the ignore-case instance built with
 * true is reachable, through getDefaultInstance.
 */
public abstract class BaseComparator implements ItemComparer<String>, Comparator<String> {
   private static BaseComparator caseInsensitive = new ConfigurableComparator(Asn1Object.getComparator(), true);
   private static BaseComparator caseSensitive = new ConfigurableComparator(Asn1Object.getComparator(), false);
   private static BaseComparator defaultInstance = new IgnoreCaseComparator(true);
   private static BaseComparator alternateInstance = new IgnoreCaseComparator(false);

   protected BaseComparator() {
   }

   public static BaseComparator getDefaultInstance() {
      return defaultInstance;
   }

   /** True when the two strings are equal under this comparer's rules. */
   public abstract boolean matches(String first, String second);

   /** Hash code of the string under this comparer's rules: equal strings hash alike. */
   public abstract int hash(String s);

   /** The same object, or two strings equal under matches; otherwise Object.equals. */
   @Override
   public final boolean equal(Object first, Object second) {
      if (first == second) {
         return true;
      }
      if (first == null || second == null) {
         return false;
      }
      if (first instanceof String && second instanceof String) {
         return matches((String) first, (String) second);
      }
      return first.equals(second);
   }

   /** A string hashes through hash(String); any other object through its own hashCode. */
   @Override
   public final int hash(Object obj) {
      if (obj == null) {
         throw new ArgumentNullException("obj");
      }
      return obj instanceof String ? hash((String) obj) : obj.hashCode();
   }

}
