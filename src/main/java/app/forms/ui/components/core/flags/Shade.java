/*
 * Defines Shade constants tagged 0 to 10; 10 = 0b1010, so tags need 4 bits, and codes 11 to 15 are
 * not declared.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Shade extends BitFlags<Shade> {
   public static final Shade ZERO = new Shade(0);
   public static final Shade ONE = new Shade(1);
   public static final Shade TWO = new Shade(2);
   public static final Shade THREE = new Shade(3);
   public static final Shade FOUR = new Shade(4);
   public static final Shade FIVE = new Shade(5);
   public static final Shade SIX = new Shade(6);
   public static final Shade SEVEN = new Shade(7);
   public static final Shade EIGHT = new Shade(8);
   public static final Shade NINE = new Shade(9);
   public static final Shade TEN = new Shade(10);

   static {
      // Sees all eleven constants already set, because Java runs static initializers in source
      // order.
      initLabels(Shade.class);
   }

   public Shade() {
   }

   private Shade(int tag) {
      super(tag);
   }
}
