/*
 * Writes a FloatPoint as an isZero flag and, only for a point that is not zero, its X and then its
 * Y as floats. A zero point writes the single boolean true and nothing else, so readers must check
 * the flag first.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.FloatPoint;

final class FlaggedPairWriter extends Registry.Writer {
   @Override
   public final void invoke(Object value, BinaryWriter writer) {
      FloatPoint point = Conversions.requireValue(value, FloatPoint.class);
      writer.writeBoolean(point.isZero());
      if (!point.isZero()) {
         writer.writeFloat(point.getX());
         writer.writeFloat(point.getY());
      }

   }
}
