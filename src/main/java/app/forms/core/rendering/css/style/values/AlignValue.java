/*
 * Four alignment keywords as BitFlags values numbered 0 to 3.
 */
package app.forms.core.rendering.css.style.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The alignment keywords: start, end, center and stretch (AlignKeywords).
 */
public final class AlignValue extends BitFlags<AlignValue> {
   public static final AlignValue START = new AlignValue(0);
   public static final AlignValue END = new AlignValue(1);
   public static final AlignValue CENTER = new AlignValue(2);
   public static final AlignValue STRETCH = new AlignValue(3);

   static {
      // Static initialisers run in text order, so this runs once the four constants above have
      // been built, when the class is first loaded.
      initLabels(AlignValue.class);
   }

   protected AlignValue() {
   }

   private AlignValue(int bits) {
      super(bits);
   }
}
