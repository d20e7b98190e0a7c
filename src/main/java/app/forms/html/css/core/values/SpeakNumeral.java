/*
 * Declares the two speak-numeral keywords as BitFlags constants, digits as 0 and continuous as 1.
 * The static block calls initLabels only after both fields are assigned.
 */
package app.forms.html.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS speak-numeral keywords: digits and continuous (ContinuousDigitsType).
 */
public final class SpeakNumeral extends BitFlags<SpeakNumeral> {
   public static final SpeakNumeral DIGITS = new SpeakNumeral(0);
   public static final SpeakNumeral CONTINUOUS = new SpeakNumeral(1);

   static {
      initLabels(SpeakNumeral.class);
   }

   protected SpeakNumeral() {
   }

   private SpeakNumeral(int bits) {
      super(bits);
   }
}
