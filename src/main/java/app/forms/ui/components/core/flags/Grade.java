package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Grade codes 0 to 15, exactly filling 4 bits (15 = 0b1111); a code 16 would need a fifth bit.
 * ZERO to THREE name the first four codes again. Only the private constructor assigns tags.
 */
public final class Grade extends BitFlags<Grade> {
   public static final Grade ZERO = new Grade(0);
   public static final Grade ONE = new Grade(1);
   public static final Grade TWO = new Grade(2);
   public static final Grade THREE = new Grade(3);
   public static final Grade VALUE_0 = new Grade(0);
   public static final Grade VALUE_1 = new Grade(1);
   public static final Grade VALUE_2 = new Grade(2);
   public static final Grade VALUE_3 = new Grade(3);
   public static final Grade VALUE_4 = new Grade(4);
   public static final Grade VALUE_5 = new Grade(5);
   public static final Grade VALUE_6 = new Grade(6);
   public static final Grade VALUE_7 = new Grade(7);
   public static final Grade VALUE_8 = new Grade(8);
   public static final Grade VALUE_9 = new Grade(9);
   public static final Grade VALUE_10 = new Grade(10);
   public static final Grade VALUE_11 = new Grade(11);
   public static final Grade VALUE_12 = new Grade(12);
   public static final Grade VALUE_13 = new Grade(13);
   public static final Grade VALUE_14 = new Grade(14);
   public static final Grade VALUE_15 = new Grade(15);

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
