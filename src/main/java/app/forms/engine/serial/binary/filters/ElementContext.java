/*
 * Serializes a record made of two floats, scale then offset. accept builds a ScaleSpec from the
 * spec in slot 0, fills it from the reader and puts it back in that slot. process writes the same
 * two values in the same order, so any change to one method must be matched in the other.
 */
package app.forms.engine.serial.binary.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ScaleSpec;

public class ElementContext extends BaseRecordHandler {
   @Override
   public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
      ScaleSpec scaleSpec = new ScaleSpec(specs[0]);
      scaleSpec.setScale(reader.readFloat());
      scaleSpec.setOffset(reader.readFloat());
      specs[0] = scaleSpec;
      return true;
   }

   @Override
   public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
      ScaleSpec scaleSpec = Conversions.castNullable(spec, ScaleSpec.class);
      writer.writeFloat(scaleSpec.getScale());
      writer.writeFloat(scaleSpec.getOffset());
   }
}
