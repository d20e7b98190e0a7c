/*
 * Declares six shared Phase3 constants, VALUE_0 to VALUE_5, holding 0 through 5, and passes the
 * class to initLabels after they are built.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Phase3 extends BitFlags<Phase3>
    {
        public static final Phase3 VALUE_0 = new Phase3(0);
        public static final Phase3 VALUE_1 = new Phase3(1);
        public static final Phase3 VALUE_2 = new Phase3(2);
        public static final Phase3 VALUE_3 = new Phase3(3);
        public static final Phase3 VALUE_4 = new Phase3(4);
        public static final Phase3 VALUE_5 = new Phase3(5);
        static 
        {
          initLabels(Phase3.class);
        }
        public Phase3() { }
        /**
         * Private, so within this class only the six constants above are built with an explicit
         * number.
         */
        private Phase3(int i) {
          super(i);
        }
      }
