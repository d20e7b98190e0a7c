/*
 * Declares two shared Status constants holding 0 and 1, then passes the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Status extends BitFlags<Status>
    {
        public static final Status VALUE_0 = new Status(0);
        public static final Status VALUE_1 = new Status(1);
        static 
        {
          initLabels(Status.class);
        }
        /**
         * Protected in a final class, so it is reachable only from this package.
         */
        protected Status() { }
        private Status(int i) {
          super(i);
        }
      }
