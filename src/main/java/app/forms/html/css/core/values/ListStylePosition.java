/*
 * Declares the two list-style-position keywords as BitFlags constants, outside as 0 and inside as
 * 1. initLabels runs after both fields are set because static initializers run in textual order.
 */
package app.forms.html.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS list-style-position keywords: outside and inside (ListPositionType).
 */
public final class ListStylePosition extends BitFlags<ListStylePosition> {
   public static final ListStylePosition OUTSIDE = new ListStylePosition(0);
   public static final ListStylePosition INSIDE = new ListStylePosition(1);

   static {
      initLabels(ListStylePosition.class);
   }

   protected ListStylePosition() {
   }

   private ListStylePosition(int bits) {
      super(bits);
   }
}
