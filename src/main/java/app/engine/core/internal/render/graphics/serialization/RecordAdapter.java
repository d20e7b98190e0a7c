/*
 * Serializes a ColorTheme to a binary stream and rebuilds it, writing a presence flag followed by
 * ten fields in a fixed order. Every field goes through a codec that Registry resolves by type on
 * each call. The float[] codec serves both the start and end value arrays, which are told apart
 * only by their position in the stream. read() must consume the fields in the same order write()
 * emits them. It then builds the theme from its owner and primary palette before applying the rest
 * through setters.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.system.graphics.core.drawing2d.WrapMode;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.core.common.lang.base.types.Conversions;

public class RecordAdapter implements Codec
{
  @Override
  public final void write(Object obj,BinaryWriter writer)
  {
    // presence marker, read back by read()
    writer.writeBoolean(obj!=null);
    // A null theme is written as one false flag with no fields, and read() returns null when it
    // sees that flag.
    if(obj==null)
      return;

    Codec transformCodec=Registry.resolveCodec(Conversions.getTypeInfo(AffineMatrix.class));
    Codec wrapModeCodec=Registry.resolveCodec(Conversions.getTypeInfo(WrapMode.class));
    Codec colorStopsCodec=Registry.resolveCodec(Conversions.getTypeInfo(ColorStop[].class));
    Codec floatsCodec=Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
    Codec pointCodec=Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
    Codec colorCodec=Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
    Codec colorsCodec=Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class));
    Codec ownerCodec=Registry.resolveCodec(Conversions.getTypeInfo(GlyphGroup.class));
    
    ColorTheme val=(ColorTheme)obj;
    transformCodec.write(val.getStyle(),writer);
    wrapModeCodec.write(val.getDepth(),writer);
    colorStopsCodec.write(val.getStops(),writer);
    // Start values are written before end values, and read() relies on this order to assign them
    // to factors and positions.
    floatsCodec.write(val.getStartValues(),writer);
    floatsCodec.write(val.getEndValues(),writer);
    ownerCodec.write(val.getOwner(),writer);
    colorCodec.write(val.getAccent(),writer);
    colorsCodec.write(val.getColors(),writer);
    // Each palette is serialized as whatever copy() returns rather than the object the theme
    // holds, and the primary palette goes before the secondary one.
    pointCodec.write(val.getPrimaryPalette().copy(),writer);
    pointCodec.write(val.getSecondaryPalette().copy(),writer);
  }

  @Override
  public final Object read(BinaryReader reader)
  {
    if(!reader.readBoolean())
      return null;

    Codec transformCodec=Registry.resolveCodec(Conversions.getTypeInfo(AffineMatrix.class));
    Codec wrapModeCodec=Registry.resolveCodec(Conversions.getTypeInfo(WrapMode.class));
    Codec colorStopsCodec=Registry.resolveCodec(Conversions.getTypeInfo(ColorStop[].class));
    Codec floatsCodec=Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
    Codec pointCodec=Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
    Codec colorCodec=Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
    Codec colorsCodec=Registry.resolveCodec(Conversions.getTypeInfo(Color2[].class));
    Codec ownerCodec=Registry.resolveCodec(Conversions.getTypeInfo(GlyphGroup.class));
    
    AffineMatrix transform=(AffineMatrix)transformCodec.read(reader);
    // The depth comes through the WrapMode-typed codec and is unboxed to int, so a null result
    // would throw NullPointerException here.
    int wrapMode=(Integer)wrapModeCodec.read(reader);
    ColorStop[] colorStops=Conversions.cast(colorStopsCodec.read(reader),ColorStop[].class);
    float[] factors=Conversions.cast(floatsCodec.read(reader),float[].class);
    float[] positions=Conversions.cast(floatsCodec.read(reader),float[].class);
    // Owner, accent and colors are read at the same positions write() emitted them, between the
    // end values and the two palettes.
    GlyphGroup owner_=(GlyphGroup)ownerCodec.read(reader);
    Color2 accent=(Color2)colorCodec.read(reader);
    Color2[] colors=Conversions.cast(colorsCodec.read(reader),Color2[].class);
    FloatPoint primaryP=Conversions.requireValue(pointCodec.read(reader),FloatPoint.class);
    FloatPoint secondaryP=Conversions.requireValue(pointCodec.read(reader),FloatPoint.class);
    
    // The owner and the primary palette are constructor arguments. The secondary palette is
    // attached separately, and the remaining fields are set afterwards.
    ColorTheme resolved=new ColorTheme(owner_,primaryP);
    resolved.setAccent(accent);
    resolved.setColors(colors);
    resolved.attachSecondary(secondaryP);
    resolved.setStops(colorStops);
    resolved.setStartValues(factors);
    resolved.setEndValues(positions);
    resolved.setStyle(transform);
    resolved.setDepth(wrapMode);

    return resolved;
  }
}
