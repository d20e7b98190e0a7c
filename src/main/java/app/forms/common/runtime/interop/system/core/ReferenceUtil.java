/*
 * Reference identity, value equality and a type lookup that, for ArrayBase wrappers, reports the
 * wrapped array's class rather than the wrapper's.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.core.common.lang.base.types.Conversions;

public final class ReferenceUtil {
   public static boolean refEquals(Object a, Object b) {
      return a == b;
   }

   /**
    * A null value throws NullReferenceException instead of returning a type.
    */
   public static TypeWrapper classOf(Object value) {
      if (value == null) {
         throw new NullReferenceException();
      } else {
         Class type;
         if (value instanceof ArrayBase) {
            type = ArrayBase.getInnerArray((ArrayBase)value).getClass();
         } else {
            type = value.getClass();
         }

         return Conversions.getTypeInfo(type);
      }
   }

   public static boolean valuesEqual(Object a, Object b) {
      // True when both are the same reference, including both null; otherwise it calls a.equals(b)
      // only when neither is null.
      return a == b || a != null && b != null && a.equals(b);
   }
}
