package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Four Grade constants tagged 0 through 3. Only the private constructor assigns tags.
 */
public final class Grade extends BitFlags<Grade> {
   public static final Grade ZERO = new Grade(0);
   public static final Grade ONE = new Grade(1);
   public static final Grade TWO = new Grade(2);
   public static final Grade THREE = new Grade(3);

   static {
      // Must stay below the constants, because static initializers run in source order.
      initLabels(Grade.class);
   }

   protected Grade() {
   }

   private Grade(int tag) {
      super(tag);
   }
}
