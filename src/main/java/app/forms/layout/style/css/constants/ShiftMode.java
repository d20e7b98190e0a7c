/*
 * Two ShiftMode values over BitFlags, holding the ints 0 and 1, registered through initLabels in
 * the static block.
 */
package app.forms.layout.style.css.constants;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The shift keywords: consider-shifts and disregard-shifts (ShiftParser).
 */
public final class ShiftMode extends BitFlags<ShiftMode> {
   public static final ShiftMode ZERO = new ShiftMode(0);
   public static final ShiftMode ONE = new ShiftMode(1);

   static {
      // Runs after both constants are built, in text order.
      initLabels(ShiftMode.class);
   }

   protected ShiftMode() {
   }

   private ShiftMode(int bits) {
      super(bits);
   }
}
