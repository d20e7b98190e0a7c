/*
 * Defines Tone constants tagged 0 to 4, needing 3 bits (4 = 0b100).
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Tone extends BitFlags<Tone> {
   public static final Tone ZERO = new Tone(0);
   public static final Tone ONE = new Tone(1);
   public static final Tone TWO = new Tone(2);
   public static final Tone THREE = new Tone(3);
   public static final Tone FOUR = new Tone(4);

   static {
      initLabels(Tone.class);
   }

   /**
    * Protected in a final class gives only package access, as no subclass can exist.
    */
   protected Tone() {
   }

   private Tone(int tag) {
      super(tag);
   }
}
