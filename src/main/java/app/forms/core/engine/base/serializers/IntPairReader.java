/*
 * Reads two consecutive 32-bit ints and builds a Dimension from them in read order. There is no
 * presence flag, so the stream must always hold both ints.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.library.core.engine.components.impl.serialization.Registry;

final class IntPairReader extends Registry.Reader {
   @Override
   public final Object invoke(BinaryReader reader) {
      int first = reader.readInt32();
      int second = reader.readInt32();
      return new Dimension(first, second);
   }
}
