/*
 * Twelve constants give the baseline keywords the numbers 0 to 11, one number per keyword, and the
 * static block then passes the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The baseline keywords DominantBaselineConverter reads, from baseline (ZERO) to mathematical
 * (ELEVEN), in its keyword order.
 */
public final class Baseline extends BitFlags<Baseline> {
   public static final Baseline ZERO = new Baseline(0);
   public static final Baseline ONE = new Baseline(1);
   public static final Baseline TWO = new Baseline(2);
   public static final Baseline THREE = new Baseline(3);
   public static final Baseline FOUR = new Baseline(4);
   public static final Baseline FIVE = new Baseline(5);
   public static final Baseline SIX = new Baseline(6);
   public static final Baseline SEVEN = new Baseline(7);
   public static final Baseline EIGHT = new Baseline(8);
   public static final Baseline NINE = new Baseline(9);
   public static final Baseline TEN = new Baseline(10);
   public static final Baseline ELEVEN = new Baseline(11);

   static {
      // Static fields initialize in textual order, so every constant above already exists here; a
      // constant declared below this block would still be null when initLabels runs.
      initLabels(Baseline.class);
   }

   protected Baseline() {
   }

   private Baseline(int bits) {
      super(bits);
   }
}
