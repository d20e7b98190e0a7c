/*
 * Defines Pivot constants tagged 0 to 4; 4 = 0b100, so tags need 3 bits, with codes 5 to 7 not
 * declared.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Pivot extends BitFlags<Pivot> {
   public static final Pivot ZERO = new Pivot(0);
   public static final Pivot ONE = new Pivot(1);
   public static final Pivot TWO = new Pivot(2);
   public static final Pivot THREE = new Pivot(3);
   public static final Pivot FOUR = new Pivot(4);

   static {
      initLabels(Pivot.class);
   }

   public Pivot() {
   }

   private Pivot(int tag) {
      super(tag);
   }
}
