/*
 * Declares four shared Tier3 constants, VALUE_0 to VALUE_3, holding 0 to 3, then hands the class
 * to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Tier3 extends BitFlags<Tier3>
    {
        public static final Tier3 VALUE_0 = new Tier3(0);
        public static final Tier3 VALUE_1 = new Tier3(1);
        public static final Tier3 VALUE_2 = new Tier3(2);
        public static final Tier3 VALUE_3 = new Tier3(3);

        static 
        {
          initLabels(Tier3.class);
        }
        /**
         * Protected in a final class, so only code in this package can call it.
         */
        protected Tier3() { }
        private Tier3(int i) {
          super(i);
        }
      }
