/*
 * Formats an object's declared readable properties as "[name: value, ...]", yielding "[]" when
 * none qualify.
 */
package app.forms.core.internal.common.helpers;

import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.forms.core.platform.runtime.reflection.ColorSpace2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

public final class ObjectDescriber {
    public static String describe(Object object) {
        ResizableList<String> list = new ResizableList<String>();
      // A null object throws on getClass.
      for (ColorSpace2 pInfo : Conversions.getTypeInfo(object.getClass()).getDeclaredProperties())
      {
        // Keeps String properties, plus non-primitive ones whose type is not a TypedIterable, so
        // primitives and those iterables are skipped.
        if (pInfo.hasGetter() && (pInfo.getReturnType() == Conversions.getTypeInfo(String.class) || !(pInfo.getReturnType().toJavaClass().isPrimitive()
              || Conversions.getTypeInfo(TypedIterable.class).isAssignableFrom(pInfo.getReturnType()))))
        {
          list.addItem(StringUtils2.format("{0}: {1}", pInfo.getName(), pInfo.invoke(object, new Object[0])));
        }
      }

        return StringUtils2.format("[{0}]", StringUtils2.join(", ", list.toArray(new String[]{})));
    }
}
