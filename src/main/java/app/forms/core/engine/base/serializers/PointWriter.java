/*
 * Writes a FloatSize as its width and then its height as floats, with no emptiness flag. Unlike
 * BoundsWriter, an empty size still costs two floats, and PointFAdapter reads this same layout
 * back.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.library.core.engine.components.impl.serialization.Registry;

final class PointWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      FloatSize size = Conversions.requireValue(value, FloatSize.class);
      writer.writeFloat(size.getWidth());
      writer.writeFloat(size.getHeight());
   }
}
