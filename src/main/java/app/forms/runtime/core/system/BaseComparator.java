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

}
