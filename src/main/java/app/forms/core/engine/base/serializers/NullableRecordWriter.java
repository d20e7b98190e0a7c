/*
 * Writes an AffineMatrix that may be null. It writes a presence flag first, then an identity flag
 * for a present matrix. A null value writes just false. An identity matrix writes true, true with
 * no elements after them.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.library.core.engine.components.impl.serialization.Registry;

final class NullableRecordWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      boolean present = value != null;
      writer.writeBoolean(present);
      if (value != null) {
         // A plain cast is used here rather than Conversions.requireValue, so a non-null value of
         // another type fails with ClassCastException.
         AffineMatrix matrix = (AffineMatrix)value;
         boolean identity = matrix.isIdentity();
         writer.writeBoolean(identity);
         // the six elements are only written for a non-identity matrix
         if (!identity) {
            // Readers must take the six floats back in this exact order.
            writer.writeFloat(matrix.getScaleX());
            writer.writeFloat(matrix.getShearY());
            writer.writeFloat(matrix.getShearX());
            writer.writeFloat(matrix.getScaleY());
            writer.writeFloat(matrix.getTranslateX());
            writer.writeFloat(matrix.getTranslateY());
         }
      }

   }
}
