/*
 * Serializes a rectangle payload in one of two encodings chosen by flag 14 of the spec:
 * TypedRectArrayCodec when it is set, RectArrayCodec otherwise. accept wraps slot 0 in an
 * ElementField, decodes with the chosen codec and stores the wrapper back, and process casts to
 * ElementField and encodes with the same choice.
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
import app.forms.model.fields.ElementField;
import app.forms.imaging.drawing.FloatRectangle;

public class FontCacheEntry extends BaseRecordHandler {
   @Override
   public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
      ElementField field = new ElementField(specs[0]);
      // flag 14 selects the typed rectangle encoding
      if (field.isFlagSet(14)) {
         field.applyElement(TypedRectArrayCodec.readRect(reader));
      } else {
         field.applyElement(RectArrayCodec.readRect(reader));
      }

      specs[0] = field;
      return true;
   }

   @Override
   public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
      ElementField field = Conversions.castNullable(spec, ElementField.class);
      // Testing the same flag as accept keeps written bytes readable by the matching codec.
      boolean typed = field.isFlagSet(14);
      FloatRectangle rect = field.getElement();
      if (typed) {
         TypedRectArrayCodec.writeRect(rect, writer);
      } else {
         RectArrayCodec.writeRect(rect, writer);
      }

   }
}
