/*
 * Declares six shared Format constants, VALUE_0 to VALUE_5, holding 0 through 5, and passes the
 * class to initLabels after they are built.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Format extends BitFlags<Format>
    {
        public static final Format VALUE_0 = new Format(0);
        public static final Format VALUE_1 = new Format(1);
        public static final Format VALUE_2 = new Format(2);
        public static final Format VALUE_3 = new Format(3);
        public static final Format VALUE_4 = new Format(4);
        public static final Format VALUE_5 = new Format(5);
        static 
        {
          initLabels(Format.class);
        }
        /**
         * Calls no super(int), so the starting state of an instance made here comes from the
         * BitFlags no-argument constructor.
         */
        public Format() { }
        private Format(int i) {
          super(i);
        }
      }
