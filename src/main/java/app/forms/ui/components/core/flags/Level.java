/*
 * Defines Level constants tagged 0 to 10; 10 = 0b1010, so tags need 4 bits, and codes 11 to 15 are
 * not declared.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Level extends BitFlags<Level> {
   public static final Level ZERO = new Level(0);
   public static final Level ONE = new Level(1);
   public static final Level TWO = new Level(2);
   public static final Level THREE = new Level(3);
   public static final Level FOUR = new Level(4);
   public static final Level FIVE = new Level(5);
   public static final Level SIX = new Level(6);
   public static final Level SEVEN = new Level(7);
   public static final Level EIGHT = new Level(8);
   public static final Level NINE = new Level(9);
   public static final Level TEN = new Level(10);

   static {
      // Called after all eleven constants are set, because Java runs static initializers in source
      // order.
      initLabels(Level.class);
   }

   public Level() {
   }

   private Level(int tag) {
      super(tag);
   }
}
