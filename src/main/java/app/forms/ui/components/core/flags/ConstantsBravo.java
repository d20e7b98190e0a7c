/*
 * Three constants give the keywords the numbers 0, 1 and 2 in the listed order, and the class is
 * then passed to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS flex-wrap keywords: nowrap, wrap and wrap-reverse (FlexWrapConverter).
 */
public final class ConstantsBravo extends BitFlags<ConstantsBravo> {
   public static final ConstantsBravo ZERO = new ConstantsBravo(0);
   public static final ConstantsBravo ONE = new ConstantsBravo(1);
   public static final ConstantsBravo TWO = new ConstantsBravo(2);

   static {
      initLabels(ConstantsBravo.class);
   }

   protected ConstantsBravo() {
   }

   /**
    * Private, so bits are chosen only inside this class.
    */
   private ConstantsBravo(int bits) {
      super(bits);
   }
}
