/*
 * Declares two shared Channel2 constants holding 0 and 1, then passes the class to initLabels once
 * both constants have been built.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Channel2 extends BitFlags<Channel2>
    {
        public static final Channel2 VALUE_0 = new Channel2(0);
        public static final Channel2 VALUE_1 = new Channel2(1);
        static 
        {
          initLabels(Channel2.class);
        }
        public Channel2() { }
        private Channel2(int i) {
          super(i);
        }
      }
