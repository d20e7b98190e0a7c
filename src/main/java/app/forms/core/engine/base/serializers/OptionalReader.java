/*
 * Reads a presence flag and then a string only when the flag is true. A false flag returns null
 * without reading further.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class OptionalReader extends Registry.Reader {
   @Override
   public final Object invoke(BinaryReader reader) {
      return reader.readBoolean() ? reader.readString() : null;
   }
}
