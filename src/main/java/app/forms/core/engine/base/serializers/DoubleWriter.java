/*
 * Writes a double registry value as one double through the BinaryWriter, unboxed after
 * Conversions.requireValue returns it typed as double.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class DoubleWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      writer.writeDouble(Conversions.requireValue(value, double.class).doubleValue());
   }
}
