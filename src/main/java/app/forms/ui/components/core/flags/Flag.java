/*
 * Defines two Flag constants tagged 0 and 1; only the private constructor assigns tags, so no
 * other tag is created here.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Flag extends BitFlags<Flag> {
   public static final Flag ZERO = new Flag(0);
   public static final Flag ONE = new Flag(1);

   static {
      initLabels(Flag.class);
   }

   protected Flag() {
   }

   private Flag(int tag) {
      super(tag);
   }
}
