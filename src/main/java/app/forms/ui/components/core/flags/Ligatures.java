/*
 * Ten constants give the ligature keywords the numbers 0 to 9, and the static block passes the
 * class to initLabels after all of them are built.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS font-variant-ligatures keywords, from normal (ZERO) to no-contextual (NINE), in
 * FontVariantLigaturesConverter's order.
 */
public final class Ligatures extends BitFlags<Ligatures> {
   public static final Ligatures ZERO = new Ligatures(0);
   public static final Ligatures ONE = new Ligatures(1);
   public static final Ligatures TWO = new Ligatures(2);
   public static final Ligatures THREE = new Ligatures(3);
   public static final Ligatures FOUR = new Ligatures(4);
   public static final Ligatures FIVE = new Ligatures(5);
   public static final Ligatures SIX = new Ligatures(6);
   public static final Ligatures SEVEN = new Ligatures(7);
   public static final Ligatures EIGHT = new Ligatures(8);
   public static final Ligatures NINE = new Ligatures(9);

   static {
      // A constant declared below this block would still be null here, since static fields
      // initialize in textual order.
      initLabels(Ligatures.class);
   }

   protected Ligatures() {
   }

   private Ligatures(int bits) {
      super(bits);
   }
}
