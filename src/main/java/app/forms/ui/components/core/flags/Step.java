/*
 * Defines Step constants tagged 0 to 9; 9 = 0b1001, so tags need 4 bits, leaving codes 10 to 15
 * undeclared.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Step extends BitFlags<Step> {
   public static final Step ZERO = new Step(0);
   public static final Step ONE = new Step(1);
   public static final Step TWO = new Step(2);
   public static final Step THREE = new Step(3);
   public static final Step FOUR = new Step(4);
   public static final Step FIVE = new Step(5);
   public static final Step SIX = new Step(6);
   public static final Step SEVEN = new Step(7);
   public static final Step EIGHT = new Step(8);
   public static final Step NINE = new Step(9);

   static {
      // Placed after the ten constants so that static initialization has set each of them before
      // this call.
      initLabels(Step.class);
   }

   protected Step() {
   }

   private Step(int tag) {
      super(tag);
   }
}
