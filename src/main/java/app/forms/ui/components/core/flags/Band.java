/*
 * Defines Band constants tagged 0 to 6 on the BitFlags base; 6 = 0b110, so every tag fits in 3
 * bits.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Band extends BitFlags<Band> {
   public static final Band ZERO = new Band(0);
   public static final Band ONE = new Band(1);
   public static final Band TWO = new Band(2);
   public static final Band THREE = new Band(3);
   public static final Band FOUR = new Band(4);
   public static final Band FIVE = new Band(5);
   public static final Band SIX = new Band(6);

   static {
      // Static blocks run in textual order, so every constant above is already set when this call
      // runs.
      initLabels(Band.class);
   }

   protected Band() {
   }

   private Band(int tag) {
      super(tag);
   }
}
