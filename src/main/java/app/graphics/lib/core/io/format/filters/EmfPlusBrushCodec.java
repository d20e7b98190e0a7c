/*
 * Decodes and encodes a Scale field made of an int index, two floats and an anchor rectangle.
 * Accept reads them in that order, brings the first float into the range 0 to 360, and picks the
 * rectangle reader by testing flag 14. Process writes the same layout back in the same order.
 */
package app.graphics.lib.core.io.format.filters;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.core.io.format.codecs.TypedRectArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Scale;

/**
 * Reads and writes an index, two float values and a rectangle whose encoding depends on flag 14.
 */
public class EmfPlusBrushCodec extends BaseRecordHandler {
  /** {@inheritDoc} */
  @Override
  public boolean accept(BaseSpec[] spec, BinaryReader reader, LayerState layerState) {
    Scale scalar = new Scale(spec[0]);
    int code = reader.readInt32();
    scalar.setIndex(code);
    // The first float read is stored as the height and the second as the width; process also
    // writes height before width, so the byte order matches in both directions.
    float height = reader.readFloat();
    float width = reader.readFloat();
    scalar.setWidth(width);
    // Wrap the first value into [0, 360).
    float scaled = height % 360;
    if (scaled < 0) {
      scaled += 360;
    }
    scalar.setHeight(scaled);
    FloatRectangle rect;
    // Process repeats this same flag test, so a rectangle read in one encoding is written back in
    // that encoding as long as flag 14 is unchanged.
    if (scalar.isFlagSet(14)) {
      rect = TypedRectArrayCodec.readRect(reader);
    } else {
      rect = RectArrayCodec.readRect(reader);
    }

    scalar.applyTo(rect);
    spec[0] = scalar;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
    Scale scalar = Conversions.castNullable(spec, Scale.class);
    writer.writeInt32(scalar.getIndex());
    writer.writeFloat(scalar.getHeight());
    writer.writeFloat(scalar.getWidth());
    boolean format = scalar.isFlagSet(14);
    FloatRectangle rect = scalar.getAnchor();
    if (format) {
      TypedRectArrayCodec.writeRect(rect, writer);
    } else {
      RectArrayCodec.writeRect(rect, writer);
    }
  }
}
