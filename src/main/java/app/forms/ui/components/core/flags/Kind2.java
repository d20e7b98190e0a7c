/*
 * Declares three shared Kind2 constants holding 0, 1 and 2, then hands the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Kind2 extends BitFlags<Kind2>
    {
        public static final Kind2 VALUE_0 = new Kind2(0);

        public static final Kind2 VALUE_1 = new Kind2(1);

        public static final Kind2 VALUE_2 = new Kind2(2);

        static 
        {
          initLabels(Kind2.class);
        }

        /**
         * Protected in a final class, so only code in this package can call it.
         */
        protected Kind2() { }
        private Kind2(int i) {
          super(i);
        }
      }
