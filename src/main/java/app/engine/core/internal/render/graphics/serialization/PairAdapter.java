/*
 * Writes a RangeSpan as a presence boolean followed by its level and then its start and end
 * colors, and reads them back in that order to build a new RangeSpan. The level uses the codec
 * registered for LineJoinStyle, and both colors share the Color2 codec. A false flag makes read
 * return null.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.system.graphics.core.drawing2d.LineJoinStyle;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public class PairAdapter implements Codec {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) return;

        Codec styleCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
        Codec levelCodec = Registry.resolveCodec(Conversions.getTypeInfo(LineJoinStyle.class));

        RangeSpan pair = (RangeSpan) value;
        // Level is written first and the two colors follow; read depends on this exact sequence.
        levelCodec.write(pair.getLevel(), writer);
        styleCodec.write(pair.getStart(), writer);
        styleCodec.write(pair.getEnd(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) return null;

        Codec styleCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
        Codec levelCodec = Registry.resolveCodec(Conversions.getTypeInfo(LineJoinStyle.class));

        // The level codec's result is unboxed from Integer to the int the RangeSpan constructor
        // takes.
        int level = (Integer) levelCodec.read(reader);
        Color2 start = (Color2) styleCodec.read(reader);
        Color2 end = (Color2) styleCodec.read(reader);
        return new RangeSpan(level, start, end);
    }
}
