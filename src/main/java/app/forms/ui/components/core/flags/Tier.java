/*
 * Defines Tier constants tagged 0 to 8; 8 = 0b1000, so the ninth constant pushes the tags from 3
 * bits to 4.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Tier extends BitFlags<Tier> {
   public static final Tier ZERO = new Tier(0);
   public static final Tier ONE = new Tier(1);
   public static final Tier TWO = new Tier(2);
   public static final Tier THREE = new Tier(3);
   public static final Tier FOUR = new Tier(4);
   public static final Tier FIVE = new Tier(5);
   public static final Tier SIX = new Tier(6);
   public static final Tier SEVEN = new Tier(7);
   public static final Tier EIGHT = new Tier(8);

   static {
      initLabels(Tier.class);
   }

   protected Tier() {
   }

   /**
    * Private, so the nine constants above are the only tagged Tier instances this class creates.
    */
   private Tier(int tag) {
      super(tag);
   }
}
