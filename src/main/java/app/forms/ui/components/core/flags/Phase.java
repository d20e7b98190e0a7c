/*
 * Defines three Phase constants, THIN, MEDIUM and THICK, tagged 0, 1 and 2 in that order, so the
 * tags rise from thin to thick.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Phase extends BitFlags<Phase> {
   public static final Phase THIN = new Phase(0);
   public static final Phase MEDIUM = new Phase(1);
   public static final Phase THICK = new Phase(2);

   static {
      initLabels(Phase.class);
   }

   public Phase() {
   }

   private Phase(int tag) {
      super(tag);
   }
}
