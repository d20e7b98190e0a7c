/*
 * Reads a flagged Point2. A true flag returns Point2.newOrigin() without reading more bytes. A
 * false flag is followed by two 32-bit ints, which are passed to the constructor in read order.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Point2;

final class SizeAdapter extends Registry.Reader {
   @Override
   public final Object invoke(BinaryReader reader) {
      // a set flag means the empty value; coordinates follow only otherwise
      if (reader.readBoolean()) {
         return Point2.newOrigin();
      } else {
         int first = reader.readInt32();
         int second = reader.readInt32();
         return new Point2(first, second);
      }
   }
}
