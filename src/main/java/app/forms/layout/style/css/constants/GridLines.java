package app.forms.layout.style.css.constants;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Which grid lines are drawn: none, rows or columns (GridParser).
 */
public final class GridLines extends BitFlags<GridLines> {
   /**
    * Values 0 to 2, matched to none, rows and columns by GridParser.
    */
   public static final GridLines ZERO = new GridLines(0);
   public static final GridLines ONE = new GridLines(1);
   public static final GridLines TWO = new GridLines(2);

   static {
      // Runs after the three constants exist, as static initializers run in text order.
      initLabels(GridLines.class);
   }

   protected GridLines() {
   }

   private GridLines(int bits) {
      super(bits);
   }
}
