/*
 * Defines Stage constants tagged 0 to 4, which need 3 bits (4 = 0b100).
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Stage extends BitFlags<Stage> {
   public static final Stage ZERO = new Stage(0);
   public static final Stage ONE = new Stage(1);
   public static final Stage TWO = new Stage(2);
   public static final Stage THREE = new Stage(3);
   public static final Stage FOUR = new Stage(4);

   static {
      initLabels(Stage.class);
   }

   /**
    * Public, unlike the tagged constructor, so code in any package can create a Stage without
    * giving a tag.
    */
   public Stage() {
   }

   private Stage(int tag) {
      super(tag);
   }
}
