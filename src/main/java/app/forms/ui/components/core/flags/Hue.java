/*
 * Defines Hue constants tagged 0 to 2, which fit in 2 bits (2 = 0b10), with the code 3 not
 * declared.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Hue extends BitFlags<Hue> {
   public static final Hue ZERO = new Hue(0);
   public static final Hue ONE = new Hue(1);
   public static final Hue TWO = new Hue(2);

   static {
      initLabels(Hue.class);
   }

   public Hue() {
   }

   private Hue(int tag) {
      super(tag);
   }
}
