/*
 * Registers, once at class load, a FifoType flag set for this class with Integer values.
 */
package app.forms.imaging.internal.common.options;

import app.forms.imaging.core.BitFlags;

public final class FifoRegistry extends BitFlags {
   static {
      register(new FifoType(FifoRegistry.class, Integer.class));
   }

   private FifoRegistry() {
   }
}
