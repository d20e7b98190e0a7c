/*
 * Defines Bin constants tagged 0 to 7, exactly filling 3 bits (7 = 0b111); a tag 8 would need a
 * fourth bit.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Bin extends BitFlags<Bin> {
   public static final Bin ZERO = new Bin(0);
   public static final Bin ONE = new Bin(1);
   public static final Bin TWO = new Bin(2);
   public static final Bin THREE = new Bin(3);
   public static final Bin FOUR = new Bin(4);
   public static final Bin FIVE = new Bin(5);
   public static final Bin SIX = new Bin(6);
   public static final Bin SEVEN = new Bin(7);

   static {
      initLabels(Bin.class);
   }

   /**
    * Public, so code outside this package can create a Bin without passing a tag.
    */
   public Bin() {
   }

   private Bin(int tag) {
      super(tag);
   }
}
