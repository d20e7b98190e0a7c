/*
 * Writes a Rect2 as an emptiness flag and, for a rectangle that is not empty, four 32-bit ints:
 * left, Y, width, height. An empty rectangle writes only true, so readers must check the flag
 * before reading any ints.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Rect2;

final class RecordWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      Rect2 rect = Conversions.requireValue(value, Rect2.class);
      writer.writeBoolean(rect.isEmpty());
      if (!rect.isEmpty()) {
         writer.writeInt32(rect.getLeft());
         writer.writeInt32(rect.getY());
         writer.writeInt32(rect.getWidth());
         writer.writeInt32(rect.getHeight());
      }

   }
}
