/*
 * Four constants give the position keywords the numbers 0 to 3 in the listed order, and the static
 * block passes the class to initLabels once they exist.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS position keywords: static, relative, absolute and fixed (PositionValue).
 */
public final class ConstantsDelta extends BitFlags<ConstantsDelta> {
   public static final ConstantsDelta ZERO = new ConstantsDelta(0);
   public static final ConstantsDelta ONE = new ConstantsDelta(1);
   public static final ConstantsDelta TWO = new ConstantsDelta(2);
   public static final ConstantsDelta THREE = new ConstantsDelta(3);

   static {
      initLabels(ConstantsDelta.class);
   }

   protected ConstantsDelta() {
   }

   /**
    * Private, so the numbered constants are made only here.
    */
   private ConstantsDelta(int bits) {
      super(bits);
   }
}
