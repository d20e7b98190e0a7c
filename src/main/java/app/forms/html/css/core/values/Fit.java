/*
 * Declares the four fit keywords as BitFlags constants numbered 0 to 3. The static block passes
 * the class to initLabels only after all four fields are assigned, because static code runs top to
 * bottom.
 */
package app.forms.html.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The fit keywords: fill, hidden, meet and slice (AspectRatioType).
 */
public final class Fit extends BitFlags<Fit> {
   public static final Fit FILL = new Fit(0);
   public static final Fit HIDDEN = new Fit(1);
   public static final Fit MEET = new Fit(2);
   public static final Fit SLICE = new Fit(3);

   static {
      initLabels(Fit.class);
   }

   protected Fit() {
   }

   private Fit(int bits) {
      super(bits);
   }
}
