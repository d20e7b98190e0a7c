/*
 * Defines Zone constants tagged 0 to 3, exactly filling 2 bits (3 = 0b11); a tag 4 would need a
 * third bit.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Zone extends BitFlags<Zone> {
   public static final Zone ZERO = new Zone(0);
   public static final Zone ONE = new Zone(1);
   public static final Zone TWO = new Zone(2);
   public static final Zone THREE = new Zone(3);

   static {
      initLabels(Zone.class);
   }

   protected Zone() {
   }

   private Zone(int tag) {
      super(tag);
   }
}
