/*
 * Serializes a record holding height, then width, as floats, followed by a transform rectangle
 * whose encoding depends on flag 14 of the spec. accept wraps slot 0 in a ViewSpec and reads in
 * that order, and process writes in the same order with the same codec choice.
 */
package app.forms.engine.serial.binary.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.core.io.format.codecs.TypedRectArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ViewSpec;
import app.forms.imaging.drawing.FloatRectangle;

public class ViewSpecHandler extends BaseRecordHandler {
   @Override
   public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
      ViewSpec viewSpec = new ViewSpec(specs[0]);
      viewSpec.setHeight(reader.readFloat());
      viewSpec.setWidth(reader.readFloat());
      // The branch uses a flag already on the spec passed in, not a value from the stream, so both
      // floats above are read the same way in either case.
      if (viewSpec.isFlagSet(14)) {
         viewSpec.applyTransform(TypedRectArrayCodec.readRect(reader));
      } else {
         viewSpec.applyTransform(RectArrayCodec.readRect(reader));
      }

      specs[0] = viewSpec;
      return true;
   }

   @Override
   public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
      ViewSpec viewSpec = Conversions.castNullable(spec, ViewSpec.class);
      writer.writeFloat(viewSpec.getHeight());
      writer.writeFloat(viewSpec.getWidth());
      boolean typed = viewSpec.isFlagSet(14);
      FloatRectangle rect = viewSpec.getTransform();
      if (typed) {
         TypedRectArrayCodec.writeRect(rect, writer);
      } else {
         RectArrayCodec.writeRect(rect, writer);
      }

   }
}
