/*
 * Defines twelve Sector constants tagged 0 to 11 in declaration order, from AUTO through
 * MATHEMATICAL; 11 = 0b1011, so tags need 4 bits.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Sector extends BitFlags<Sector> {
   public static final Sector AUTO = new Sector(0);
   public static final Sector BASELINE = new Sector(1);
   public static final Sector BEFORE_EDGE = new Sector(2);
   public static final Sector TEXT_BEFORE_EDGE = new Sector(3);
   public static final Sector CENTRAL = new Sector(4);
   public static final Sector MIDDLE = new Sector(5);
   public static final Sector AFTER_EDGE = new Sector(6);
   public static final Sector TEXT_AFTER_EDGE = new Sector(7);
   public static final Sector IDEOGRAPHIC = new Sector(8);
   public static final Sector ALPHABETIC = new Sector(9);
   public static final Sector HANGING = new Sector(10);
   public static final Sector MATHEMATICAL = new Sector(11);

   static {
      // Runs after all twelve constants are assigned, since static fields and blocks initialize in
      // textual order; a constant declared below this block would still be null here.
      initLabels(Sector.class);
   }

   public Sector() {
   }

   private Sector(int tag) {
      super(tag);
   }
}
