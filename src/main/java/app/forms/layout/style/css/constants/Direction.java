/*
 * Four Direction values over BitFlags, holding the ints 0 to 3; the class is passed to initLabels
 * once they exist.
 */
package app.forms.layout.style.css.constants;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS resize keywords: none, both, horizontal and vertical (DirectionParser).
 */
public final class Direction extends BitFlags<Direction> {
   public static final Direction ZERO = new Direction(0);
   public static final Direction ONE = new Direction(1);
   public static final Direction TWO = new Direction(2);
   public static final Direction THREE = new Direction(3);

   static {
      // Placed after the constants because static initialisers run in text order.
      initLabels(Direction.class);
   }

   protected Direction() {
   }

   private Direction(int bits) {
      super(bits);
   }
}
