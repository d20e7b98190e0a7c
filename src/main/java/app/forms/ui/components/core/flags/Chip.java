/*
 * Defines two Chip constants, ZERO and ONE, tagged 0 and 1, which fit in a single bit.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Chip extends BitFlags<Chip> {
   public static final Chip ZERO = new Chip(0);
   public static final Chip ONE = new Chip(1);

   static {
      initLabels(Chip.class);
   }

   protected Chip() {
   }

   private Chip(int tag) {
      super(tag);
   }
}
