/*
 * Serializes a count-prefixed array of points in one of three encodings chosen by spec flags.
 * accept reads a 32-bit count, wraps slot 0 in Layers and decodes that many items, and process
 * writes the array length followed by the items with the codec that the same flags select.
 */
package app.forms.engine.serial.binary.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.ArrayCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.core.io.format.codecs.PointArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Layers;
import app.forms.imaging.drawing.FloatPoint;

public class LayersHandler extends BaseRecordHandler {
   @Override
   public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
      Layers layers = new Layers(specs[0]);
      int count = reader.readInt32();
      // A negative count rejects the record: false is returned and slot 0 still holds the original
      // spec.
      if (count < 0) {
         return false;
      }

      // flags 11 and 14 choose the item encoding
      if (layers.isFlagSet(11)) {
         // Flag 11 is tested first, so with both 11 and 14 set the point codec wins; process
         // applies the same precedence.
         layers.setItems(PointArrayCodec.read(count, reader));
      } else if (layers.isFlagSet(14)) {
         layers.setItems(ArrayCodec.readArrayChecked(count, reader));
      } else {
         layers.setItems(PairArrayCodec.readPoints(count, reader));
      }

      specs[0] = layers;
      return true;
   }

   @Override
   public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
      Layers layers = Conversions.castNullable(spec, Layers.class);
      // accept reads this length back as its item count, so it must be written before the items.
      writer.writeInt32(layers.getItems().length);
      if (layers.isFlagSet(11)) {
         PointArrayCodec.write(layers.getItems(), writer);
      } else {
         boolean typed = layers.isFlagSet(14);
         FloatPoint[] items = layers.getItems();
         if (typed) {
            ArrayCodec.writeArray(items, writer);
         } else {
            PairArrayCodec.write(items, writer);
         }
      }

   }
}
