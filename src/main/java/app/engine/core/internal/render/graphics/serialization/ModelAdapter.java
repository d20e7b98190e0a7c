/*
 * Writes a Border to a binary stream and rebuilds it. Each component goes through a codec looked
 * up in Registry by its type. write emits a presence boolean and then twelve fields in a fixed
 * order, and read consumes them in that same order. A false flag makes read return null without
 * consuming anything more. read builds the Border from the two points and two colors, then applies
 * the remaining fields through setters.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.system.graphics.core.drawing2d.WrapMode;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public class ModelAdapter implements Codec {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        // presence flag comes before the fields
        writer.writeBoolean(value != null);
        if (value == null) return;

        // The codecs are looked up again on every call rather than cached, so whatever Registry
        // maps these types to at call time decides the encoding.
        Codec transformCodec = Registry.resolveCodec(Conversions.getTypeInfo(AffineMatrix.class));
        Codec fillCodec = Registry.resolveCodec(Conversions.getTypeInfo(WrapMode.class));
        Codec stopCodec = Registry.resolveCodec(Conversions.getTypeInfo(ColorStop[].class));
        Codec rangeCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        Codec boundsCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
        Codec pointCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
        Codec styleCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));

        Border object = (Border) value;
        // The order of the calls from here on is the wire format. It must match the reads in read
        // exactly, or every later field is decoded by the wrong codec.
        transformCodec.write(object.getStyle(), writer);
        fillCodec.write(object.getDepth(), writer);
        stopCodec.write(object.getStops(), writer);
        // The start and end arrays share one float-array codec and are written back to back, start
        // first.
        rangeCodec.write(object.getStartValues(), writer);
        rangeCodec.write(object.getEndValues(), writer);
        // The rectangle and both points are written as copies taken from the Border, not the
        // Border's own instances.
        boundsCodec.write(object.getDefaultStyle().copy(), writer);
        styleCodec.write(object.getStartColor(), writer);
        styleCodec.write(object.getEndColor(), writer);
        // The flag and width are written directly as primitives, not through codecs, so read must
        // use readBoolean and readDouble at the matching positions.
        writer.writeBoolean(object.isDashed());
        writer.writeDouble(object.getWidth());
        pointCodec.write(object.getStartEffect().copy(), writer);
        pointCodec.write(object.getEndEffect().copy(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) return null;

        Codec transformCodec = Registry.resolveCodec(Conversions.getTypeInfo(AffineMatrix.class));
        Codec fillCodec = Registry.resolveCodec(Conversions.getTypeInfo(WrapMode.class));
        Codec stopCodec = Registry.resolveCodec(Conversions.getTypeInfo(ColorStop[].class));
        Codec rangeCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        Codec boundsCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
        Codec pointCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatPoint.class));
        Codec styleCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));

        AffineMatrix style = (AffineMatrix) transformCodec.read(reader);
        // The depth value comes back boxed and is unboxed to int, so a null result here would
        // throw NullPointerException.
        int depth = (Integer) fillCodec.read(reader);
        ColorStop[] stops = Conversions.cast(stopCodec.read(reader), ColorStop[].class);
        float[] startValues = Conversions.cast(rangeCodec.read(reader), float[].class);
        float[] endValues = Conversions.cast(rangeCodec.read(reader), float[].class);
        // The rectangle and both points go through requireValue, while the colors and the matrix
        // are only cast.
        FloatRectangle defaultStyle = Conversions.requireValue(boundsCodec.read(reader), FloatRectangle.class);
        Color2 startColor = (Color2) styleCodec.read(reader);
        Color2 endColor = (Color2) styleCodec.read(reader);
        boolean dashed = reader.readBoolean();
        double width = reader.readDouble();
        FloatPoint startEffect = Conversions.requireValue(pointCodec.read(reader), FloatPoint.class);
        FloatPoint endEffect = Conversions.requireValue(pointCodec.read(reader), FloatPoint.class);
        // Only the points and colors go into the constructor. Everything else is applied
        // afterwards, so the decoded locals must all be ready before this line.
        Border border = new Border(startEffect, endEffect, startColor, endColor);
        border.setWidth(width);
        border.setDashed(dashed);
        border.applyDefaultStyle(defaultStyle);
        border.setStops(stops);
        border.setStartValues(startValues);
        border.setEndValues(endValues);
        border.setStyle(style);
        border.setDepth(depth);
        return border;
    }
}
