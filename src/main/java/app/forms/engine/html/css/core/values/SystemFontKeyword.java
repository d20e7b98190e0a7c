package app.forms.engine.html.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS system font keywords of the font shorthand: caption, icon, menu, message-box, small-caption and status-bar (SystemFont).
 */
public final class SystemFontKeyword extends BitFlags<SystemFontKeyword> {
   public static final SystemFontKeyword ZERO = new SystemFontKeyword(0);
   public static final SystemFontKeyword ONE = new SystemFontKeyword(1);
   public static final SystemFontKeyword TWO = new SystemFontKeyword(2);
   public static final SystemFontKeyword THREE = new SystemFontKeyword(3);
   public static final SystemFontKeyword FOUR = new SystemFontKeyword(4);
   public static final SystemFontKeyword FIVE = new SystemFontKeyword(5);

   static {
      // Static initializers run in textual order, so the six constants exist before labels are
      // read. Keep new constants above this block.
      initLabels(SystemFontKeyword.class);
   }

   protected SystemFontKeyword() {
   }

   private SystemFontKeyword(int bits) {
      super(bits);
   }
}
