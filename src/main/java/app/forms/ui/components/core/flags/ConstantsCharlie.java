/*
 * Five constants give the voice-stress keywords the numbers 0 to 4, rising from X_WEAK to
 * X_STRONG, and the class is then passed to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS speech voice-stress keywords x-weak, weak, medium, strong and x-strong (VolumeHandler).
 */
public final class ConstantsCharlie extends BitFlags<ConstantsCharlie> {
   public static final ConstantsCharlie X_WEAK = new ConstantsCharlie(0);
   public static final ConstantsCharlie WEAK = new ConstantsCharlie(1);
   public static final ConstantsCharlie MEDIUM = new ConstantsCharlie(2);
   public static final ConstantsCharlie STRONG = new ConstantsCharlie(3);
   public static final ConstantsCharlie X_STRONG = new ConstantsCharlie(4);

   static {
      initLabels(ConstantsCharlie.class);
   }

   /**
    * The class is final, so this protected constructor can be called only from within its package.
    */
   protected ConstantsCharlie() {
   }

   private ConstantsCharlie(int bits) {
      super(bits);
   }
}
