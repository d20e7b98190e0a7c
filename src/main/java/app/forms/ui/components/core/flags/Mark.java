/*
 * Defines Mark constants ZERO and ONE with tags 0 and 1; the private constructor is the only one
 * that takes a tag.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Mark extends BitFlags<Mark> {
   public static final Mark ZERO = new Mark(0);
   public static final Mark ONE = new Mark(1);

   static {
      initLabels(Mark.class);
   }

   protected Mark() {
   }

   private Mark(int tag) {
      super(tag);
   }
}
