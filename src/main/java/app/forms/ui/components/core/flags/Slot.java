/*
 * Defines Slot constants tagged 0 to 4, needing 3 bits since 4 = 0b100.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Slot extends BitFlags<Slot> {
   public static final Slot ZERO = new Slot(0);
   public static final Slot ONE = new Slot(1);
   public static final Slot TWO = new Slot(2);
   public static final Slot THREE = new Slot(3);
   public static final Slot FOUR = new Slot(4);

   static {
      initLabels(Slot.class);
   }

   protected Slot() {
   }

   /**
    * The only constructor that passes a tag to BitFlags; each constant above is built through it.
    */
   private Slot(int tag) {
      super(tag);
   }
}
