/*
 * Writes a ColorStop as a presence boolean, its color through the Color2 codec found in Registry,
 * and its position as a raw float. read takes the same three steps in the same order to build a
 * new ColorStop, and a false flag makes it return null without reading further.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public class ValueAdapter implements Codec {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) return;

        Codec styleCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));

        ColorStop stop = (ColorStop) value;
        styleCodec.write(stop.getColor(), writer);
        // The position is written after the color, as a plain float with no codec, so read must
        // call readFloat only after the color codec has consumed its bytes.
        writer.writeFloat(stop.getPosition());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) return null;

        Codec styleCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));

        Color2 color = (Color2) styleCodec.read(reader);
        float position = reader.readFloat();
        return new ColorStop(color, position);
    }
}
