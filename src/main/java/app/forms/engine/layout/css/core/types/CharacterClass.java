/*
 * Defines five CharacterClass constants, NUMERIC through ALPHANUMERIC, with values 0 to 4.
 */
package app.forms.engine.layout.css.core.types;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The character class keywords: numeric, digits, alpha, latin and alphanumeric (CharacterClassValue).
 */
public final class CharacterClass extends BitFlags<CharacterClass> {
   public static final CharacterClass NUMERIC = new CharacterClass(0);
   public static final CharacterClass DIGITS = new CharacterClass(1);
   public static final CharacterClass ALPHA = new CharacterClass(2);
   public static final CharacterClass LATIN = new CharacterClass(3);
   public static final CharacterClass ALPHANUMERIC = new CharacterClass(4);

   static {
      // Static fields initialise in textual order, so all five constants exist before initLabels
      // runs.
      initLabels(CharacterClass.class);
   }

   protected CharacterClass() {
   }

   private CharacterClass(int bits) {
      super(bits);
   }
}
