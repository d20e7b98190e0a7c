/*
 * Serializes a rotation record as an angle float, a spin float and a pivot rectangle, in that
 * order. The pivot codec is chosen by flag 14 on the record. accept builds a Rotation from
 * classes[0], fills it from the reader and puts it back into classes[0]. process writes the same
 * fields in the same order, so the two methods must change together.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.core.io.format.codecs.TypedRectArrayCodec;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Rotation;

public class Encoding
  extends BaseRecordHandler
{
  @Override
  public boolean accept(BaseSpec[] classes, BinaryReader reader, LayerState state)
  {
    Rotation mat = new Rotation(classes[0]);
    float ang = reader.readFloat();
    // The second float in the stream is spin.
    mat.setSpin(reader.readFloat());
    // keep the angle within [0, 360)
    ang %= 360.0F;
    // Java's % keeps the dividend's sign, so -30 stays -30 and becomes 330, while 720 becomes 0.
    if (ang < 0.0F) {
      ang += 360.0F;
    }
    mat.setAngle(ang);
    // flag 14 chooses which pivot encoding is used
    boolean isComp = mat.isFlagSet(14);
    FloatRectangle r = isComp ? TypedRectArrayCodec.readRect(reader) : RectArrayCodec.readRect(reader);
    mat.applyTo(r);
    // Replacing the slot hands the filled Rotation back to the caller.
    classes[0] = mat;
    return true;
  }
  
  @Override
  public void process(BaseSpec field, BinaryWriter writer, Counter counter)
  {
    int A = 14;
    Rotation mat = Conversions.castNullable(field, Rotation.class);
    writer.writeFloat(mat.getAngle());
    writer.writeFloat(mat.getSpin());
    // The same flag as in accept selects the codec, so a pivot written here is read back by the
    // matching reader.
    boolean isComp = mat.isFlagSet(A);
    FloatRectangle r = mat.getPivot();
    if (isComp) {
      TypedRectArrayCodec.writeRect(r, writer);
    } else {
      RectArrayCodec.writeRect(r, writer);
    }
  }
}
