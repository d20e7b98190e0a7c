/*
 * Reads and writes a record whose only payload is one rectangle in the RectArrayCodec encoding.
 * accept wraps the spec in slot 0 in an ElementHolder and stores the decoded rectangle on it, and
 * process casts back to ElementHolder and writes that rectangle with the same codec.
 */
package app.forms.engine.serial.binary.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ElementHolder;
import app.forms.imaging.drawing.FloatRectangle;

public class CatalogChangeListener extends BaseRecordHandler {
   @Override
   public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
      ElementHolder holder = new ElementHolder(specs[0]);
      holder.applyElement(RectArrayCodec.readRect(reader));
      // The caller gets the wrapper only through this array slot, so dropping this assignment
      // loses the decoded rectangle.
      specs[0] = holder;
      return true;
   }

   @Override
   public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
      ElementHolder holder = Conversions.castNullable(spec, ElementHolder.class);
      FloatRectangle rect = holder.getElement();
      RectArrayCodec.writeRect(rect, writer);
   }
}
