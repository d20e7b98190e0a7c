/*
 * Declares four shared Level3 constants holding 0 to 3; the ones for 0 and 1 are named ZERO and
 * ONE, while the rest use VALUE_n names.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Level3 extends BitFlags<Level3>
    {
        public static final Level3 ZERO = new Level3(0);
        public static final Level3 ONE = new Level3(1);
        public static final Level3 VALUE_2 = new Level3(2);
        public static final Level3 VALUE_3 = new Level3(3);

        static 
        {
          // Placed after the constants because static initializers run in source order, so all
          // four exist when initLabels receives the class.
          initLabels(Level3.class);
        }
        public Level3() { }
        private Level3(int i) {
          super(i);
        }
      }
