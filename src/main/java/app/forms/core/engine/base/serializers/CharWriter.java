/*
 * Writes a char registry value as one char through the BinaryWriter, unboxed after
 * Conversions.requireValue returns it typed as char.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class CharWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      writer.writeChar(Conversions.requireValue(value, char.class).charValue());
   }
}
