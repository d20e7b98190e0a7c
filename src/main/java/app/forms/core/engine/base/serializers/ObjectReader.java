/*
 * Reads one raw byte from the BinaryReader and returns it boxed as the decoded registry value.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class ObjectReader extends Registry.Reader {
   @Override
   public final Object invoke(BinaryReader reader) {
      return reader.readRawByte();
   }
}
