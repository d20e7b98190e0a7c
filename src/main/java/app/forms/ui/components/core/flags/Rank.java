/*
 * Defines Rank constants tagged 0 to 4, which need 3 bits since 4 = 0b100.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Rank extends BitFlags<Rank> {
   public static final Rank ZERO = new Rank(0);
   public static final Rank ONE = new Rank(1);
   public static final Rank TWO = new Rank(2);
   public static final Rank THREE = new Rank(3);
   public static final Rank FOUR = new Rank(4);

   static {
      initLabels(Rank.class);
   }

   /**
    * Protected in a final class acts as package access, so only code in this package can call it.
    */
   protected Rank() {
   }

   private Rank(int tag) {
      super(tag);
   }
}
