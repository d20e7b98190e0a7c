/*
 * Writes a FloatSize as an emptiness flag and, only when the size is not empty, its width and then
 * its height as floats. An empty size therefore costs one boolean, and a reader must branch on
 * that flag before reading any floats.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.internal.port.system.geometry.FloatSize;

final class BoundsWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      FloatSize size = Conversions.requireValue(value, FloatSize.class);
      writer.writeBoolean(size.isEmpty());
      if (!size.isEmpty()) {
         writer.writeFloat(size.getWidth());
         writer.writeFloat(size.getHeight());
      }

   }
}
