/*
 * Defines Lane constants tagged 0 to 3, exactly filling 2 bits (3 = 0b11).
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Lane extends BitFlags<Lane> {
   public static final Lane ZERO = new Lane(0);
   public static final Lane ONE = new Lane(1);
   public static final Lane TWO = new Lane(2);
   public static final Lane THREE = new Lane(3);

   static {
      initLabels(Lane.class);
   }

   /**
    * The class is final, so protected here only opens this constructor to the same package.
    */
   protected Lane() {
   }

   private Lane(int tag) {
      super(tag);
   }
}
