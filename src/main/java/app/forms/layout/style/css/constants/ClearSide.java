/*
 * Four ClearSide values built over BitFlags from the ints 0 to 3, then handed as a class to
 * initLabels.
 */
package app.forms.layout.style.css.constants;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS clear keywords: left, right, both and none (ClearParser).
 */
public final class ClearSide extends BitFlags<ClearSide> {
   public static final ClearSide ZERO = new ClearSide(0);
   public static final ClearSide ONE = new ClearSide(1);
   public static final ClearSide TWO = new ClearSide(2);
   public static final ClearSide THREE = new ClearSide(3);

   static {
      // Static initialisers run in text order, so every constant exists by this call.
      initLabels(ClearSide.class);
   }

   protected ClearSide() {
   }

   private ClearSide(int bits) {
      super(bits);
   }
}
