/*
 * Stores a Pen as a flat binary record and rebuilds it. Both methods start with a presence flag
 * and then walk the same fixed sequence of ints, floats, a brush reference and two float arrays,
 * so the reader must take fields in exactly the order the writer emits them. Nested values are
 * handed off: the brush goes through ReferenceResolver and the arrays through the Registry's codec
 * for float[].
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;

public class FloatArrayCodec
    implements Codec
{
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        // For a null pen the false flag is the whole record, so read can return null without
        // consuming anything more.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        // This codec is looked up on each call and is used for both dash arrays below.
        Codec floatArrayCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        writer.writeInt32(((Pen)value).getCap());
        writer.writeFloat(((Pen)value).getWidth());
        writer.writeFloat(((Pen)value).getDashPhase());
        writer.writeInt32(((Pen)value).getCompoundStyle());
        writer.writeInt32(((Pen)value).getJoin());
        writer.writeInt32(((Pen)value).getPhaseIndex());
        // The brush is the only field written through ReferenceResolver, with Brush as the
        // declared type, and read must pass the same type info.
        ReferenceResolver.write(((Pen)value).getBrush(), Conversions.getTypeInfo(Brush.class), writer);
        writer.writeFloat(((Pen)value).getMiterLimit());
        writer.writeFloat(((Pen)value).getFlatness());
        writer.writeInt32(((Pen)value).getDashStyle());
        floatArrayCodec.write(((Pen)value).getDashArray(), writer);
        floatArrayCodec.write(((Pen)value).getDashPattern(), writer);
        writer.writeInt32(((Pen)value).getDashIndex());
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean()) {
            return null;
        }
        // From here each read matches one write call above by position, so adding or moving a
        // field in only one method shifts every later value.
        Codec floatArrayCodec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        int cap = reader.readInt32();
        float width = reader.readFloat();
        float dashPhase = reader.readFloat();
        int compoundStyle = reader.readInt32();
        int join = reader.readInt32();
        int phaseIndex = reader.readInt32();
        Brush brush = (Brush)ReferenceResolver.read(Conversions.getTypeInfo(Brush.class), reader);
        float miterLimit = reader.readFloat();
        float flatness = reader.readFloat();
        int dashStyle = reader.readInt32();
        float[] dashArray = Conversions.cast(floatArrayCodec.read(reader), float[].class);
        float[] dashPattern = Conversions.cast(floatArrayCodec.read(reader), float[].class);
        int dashIndex = reader.readInt32();
        // Brush and width go to the constructor and the other fields go through setters once all
        // values are read, so the stream layout is set by the read calls and not by the order of
        // the setters.
        Pen pen = new Pen(brush, width);
        pen.setCap(cap);
        pen.setDashPhase(dashPhase);
        pen.setCompoundStyle(compoundStyle);
        pen.setJoin(join);
        pen.setPhaseIndex(phaseIndex);
        pen.setMiterLimit(miterLimit);
        pen.setFlatness(flatness);
        pen.setDashArray(dashArray);
        pen.setDashStyle(dashStyle);
        pen.setDashPattern(dashPattern);
        pen.setDashIndex(dashIndex);
        return pen;
    }
}
