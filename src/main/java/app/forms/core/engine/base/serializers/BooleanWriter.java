/*
 * Writes a boolean registry value as a single boolean through the BinaryWriter, unboxed after
 * Conversions.requireValue returns it typed as boolean.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class BooleanWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      writer.writeBoolean(Conversions.requireValue(value, boolean.class).booleanValue());
   }
}
