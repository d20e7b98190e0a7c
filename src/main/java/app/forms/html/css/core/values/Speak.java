/*
 * Declares the three speak keywords as BitFlags constants numbered 0 to 2 in declaration order,
 * with initLabels called once all three exist.
 */
package app.forms.html.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS speak keywords: none, normal and spell-out (SpeakAsType).
 */
public final class Speak extends BitFlags<Speak> {
   public static final Speak NONE = new Speak(0);
   public static final Speak NORMAL = new Speak(1);
   public static final Speak SPELL_OUT = new Speak(2);

   static {
      initLabels(Speak.class);
   }

   protected Speak() {
   }

   private Speak(int bits) {
      super(bits);
   }
}
