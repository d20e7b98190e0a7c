package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Twelve Sector constants tagged 0 through 11. The private int constructor keeps tag assignment
 * inside this class, so the count stays fixed.
 */
public final class Sector extends BitFlags<Sector> {
   public static final Sector ZERO = new Sector(0);
   public static final Sector ONE = new Sector(1);
   public static final Sector TWO = new Sector(2);
   public static final Sector THREE = new Sector(3);
   public static final Sector FOUR = new Sector(4);
   public static final Sector FIVE = new Sector(5);
   public static final Sector SIX = new Sector(6);
   public static final Sector SEVEN = new Sector(7);
   public static final Sector EIGHT = new Sector(8);
   public static final Sector NINE = new Sector(9);
   public static final Sector TEN = new Sector(10);
   public static final Sector ELEVEN = new Sector(11);

   static {
      // Runs after all twelve constants exist. A constant declared after this block would still be
      // null at this point.
      initLabels(Sector.class);
   }

   public Sector() {
   }

   private Sector(int tag) {
      super(tag);
   }
}
