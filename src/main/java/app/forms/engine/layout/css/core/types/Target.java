/*
 * Defines five Target constants, CURRENT through MODAL, with values 0 to 4.
 */
package app.forms.engine.layout.css.core.types;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS target-new/target-name destination keywords: current, root, parent, new and modal (TargetValue).
 */
public final class Target extends BitFlags<Target> {
   public static final Target CURRENT = new Target(0);
   public static final Target ROOT = new Target(1);
   public static final Target PARENT = new Target(2);
   public static final Target NEW = new Target(3);
   public static final Target MODAL = new Target(4);

   static {
      // This runs after the constants above, since static initialisers run in textual order.
      initLabels(Target.class);
   }

   protected Target() {
   }

   private Target(int bits) {
      super(bits);
   }
}
