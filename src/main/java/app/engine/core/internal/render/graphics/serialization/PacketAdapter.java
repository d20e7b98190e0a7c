/*
 * Serializes an EmbeddedFont to a binary stream and rebuilds it, writing a presence flag followed
 * by six fields in a fixed order. Every field except the float lowest-Y value goes through a codec
 * that Registry resolves by type on each call. write and read must keep the same sequence and the
 * same codec at each position, or the stream goes out of step.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.system.graphics.core.drawing2d.WrapMode;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public class PacketAdapter implements Codec
{
  @Override
  public final void write(Object obj,BinaryWriter writer)
  {
    // presence marker, read back by read()
    writer.writeBoolean(obj!=null);
    // A null font is encoded as the single false flag with nothing after it, and read() returns
    // null when it sees that flag.
    if(obj==null)
      return;

    Codec transformCodec=Registry.resolveCodec(Conversions.getTypeInfo(AffineMatrix.class));
    Codec wrapModeCodec=Registry.resolveCodec(Conversions.getTypeInfo(WrapMode.class));
    Codec dataCodec=Registry.resolveCodec(Conversions.getTypeInfo(byte[].class));
    Codec rectangleCodec=Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
    Codec colorsCodec=Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class));
    
    EmbeddedFont val=(EmbeddedFont)obj;
    // Fields are written as style, depth, data, lowest Y, glyphs, then default style, and read()
    // consumes them in exactly this order.
    transformCodec.write(val.getStyle(),writer);
    wrapModeCodec.write(val.getDepth(),writer);
    dataCodec.write(val.getData(),writer);
    writer.writeFloat(val.getLowestY());
    colorsCodec.write(val.getGlyphs(),writer);
    rectangleCodec.write(val.getDefaultStyle(),writer);
  }

  @Override
  public final Object read(BinaryReader reader)
  {
    if(!reader.readBoolean())
      return null;

    Codec transformCodec=Registry.resolveCodec(Conversions.getTypeInfo(AffineMatrix.class));
    Codec wrapModeCodec=Registry.resolveCodec(Conversions.getTypeInfo(WrapMode.class));
    Codec dataCodec=Registry.resolveCodec(Conversions.getTypeInfo(byte[].class));
    Codec rectangleCodec=Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
    Codec colorsCodec=Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class));

    AffineMatrix transform=(AffineMatrix)transformCodec.read(reader);
    // The depth comes back through the WrapMode-typed codec and is unboxed to int, so a null
    // result from that codec would throw NullPointerException here.
    int wrapMode=(Integer)wrapModeCodec.read(reader);
    byte[] data=Conversions.cast(dataCodec.read(reader),byte[].class);
    float size=reader.readFloat();
    Color2[] glyphs=Conversions.cast(colorsCodec.read(reader),Color2[].class);
    FloatRectangle defaultStyle=Conversions.requireValue(rectangleCodec.read(reader),FloatRectangle.class);
    
    // The font is constructed from the raw byte data, and the fields already read in stream order
    // are applied afterwards through setters.
    EmbeddedFont result=new EmbeddedFont(data);
    result.setLowestY(size);
    result.setGlyphs(glyphs);
    result.applyDefaultStyle(defaultStyle);
    result.setStyle(transform);
    result.setDepth(wrapMode);

    return result;
  }
}
