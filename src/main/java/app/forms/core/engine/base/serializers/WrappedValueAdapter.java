/*
 * Reads one 32-bit int and passes it to Color2.fromArgb, which builds the decoded Color2 value.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Color2;

final class WrappedValueAdapter extends Registry.Reader {
   @Override
   public final Object invoke(BinaryReader reader) {
      return Color2.fromArgb(reader.readInt32());
   }
}
