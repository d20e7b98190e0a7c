/*
 * Declares five shared Variant constants holding 0 to 4; the one for 0 is named ZERO, while the
 * rest use VALUE_n names.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Variant extends BitFlags<Variant>
    {
        public static final Variant ZERO = new Variant(0);
        public static final Variant VALUE_1 = new Variant(1);
        public static final Variant VALUE_2 = new Variant(2);
        public static final Variant VALUE_3 = new Variant(3);
        public static final Variant VALUE_4 = new Variant(4);
        static 
        {
          initLabels(Variant.class);
        }
        /**
         * Protected, and the class is final, so only code in this package can create an instance
         * without a number.
         */
        protected Variant() { }
        private Variant(int i) {
          super(i);
        }
      }
