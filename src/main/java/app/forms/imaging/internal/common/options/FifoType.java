/*
 * Describes a flag type with a single named value, Fifo, equal to 0.
 */
package app.forms.imaging.internal.common.options;

import app.forms.imaging.core.BitFlags;

final class FifoType extends BitFlags.MultiFlags {
   FifoType(Class enumType, Class valueType) {
      super(enumType, valueType);
      this.addValue("Fifo", 0L);
   }
}
