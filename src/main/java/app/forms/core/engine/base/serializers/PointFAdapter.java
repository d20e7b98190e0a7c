/*
 * Reads two floats, width and then height, and returns them as a FloatSize. This matches the
 * unflagged layout that PointWriter writes.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.library.core.engine.components.impl.serialization.Registry;

final class PointFAdapter extends Registry.Reader {
   @Override
   public final Object invoke(BinaryReader reader) {
      float width = reader.readFloat();
      float height = reader.readFloat();
      return new FloatSize(width, height);
   }
}
