/*
 * Declares four shared Mode2 constants, BEFORE, AFTER, INTER_CHARACTER and INLINE, holding 0 to 3
 * in that order, then passes the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Mode2 extends BitFlags<Mode2>
    {
        public static final Mode2 BEFORE = new Mode2(0);
        public static final Mode2 AFTER = new Mode2(1);
        public static final Mode2 INTER_CHARACTER = new Mode2(2);
        public static final Mode2 INLINE = new Mode2(3);
        static 
        {
          initLabels(Mode2.class);
        }
        protected Mode2() { }
        /**
         * Private, so only this class can hand a number to the BitFlags constructor.
         */
        private Mode2(int i) {
          super(i);
        }
      }
