/*
 * Declares eighteen shared Slot2 constants, VALUE_0 to VALUE_17, each holding the integer in its
 * name, and passes the class to initLabels once all of them are built.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Slot2 extends BitFlags<Slot2>
    {
        /**
         * Values run consecutively from 0 with no gaps, so the constant for n is VALUE_n; for
         * example VALUE_9 holds 9.
         */
        public static final Slot2 VALUE_0 = new Slot2(0);
        public static final Slot2 VALUE_1 = new Slot2(1);
        public static final Slot2 VALUE_2 = new Slot2(2);
        public static final Slot2 VALUE_3 = new Slot2(3);
        public static final Slot2 VALUE_4 = new Slot2(4);
        public static final Slot2 VALUE_5 = new Slot2(5);
        public static final Slot2 VALUE_6 = new Slot2(6);
        public static final Slot2 VALUE_7 = new Slot2(7);
        public static final Slot2 VALUE_8 = new Slot2(8);
        public static final Slot2 VALUE_9 = new Slot2(9);
        public static final Slot2 VALUE_10 = new Slot2(10);
        public static final Slot2 VALUE_11 = new Slot2(11);
        public static final Slot2 VALUE_12 = new Slot2(12);
        public static final Slot2 VALUE_13 = new Slot2(13);
        public static final Slot2 VALUE_14 = new Slot2(14);
        public static final Slot2 VALUE_15 = new Slot2(15);
        public static final Slot2 VALUE_16 = new Slot2(16);
        public static final Slot2 VALUE_17 = new Slot2(17);
        static 
        {
          // Runs after all eighteen field initializers, because static initializers execute in
          // source order.
          initLabels(Slot2.class);
        }
        public Slot2() { }
        /**
         * Private, so new numbered instances can only be created inside this class.
         */
        private Slot2(int i) {
          super(i);
        }
      }
