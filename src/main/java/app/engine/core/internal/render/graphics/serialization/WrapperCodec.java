/*
 * Stores a SolidBrush by writing only its color through the Registry's Color2 codec, after the
 * presence flag, and reads it back by wrapping the decoded color in a new SolidBrush.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;

public class WrapperCodec
    implements Codec
{
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        // The color codec is looked up on each call from the Registry using Color2's type info.
        Codec colorCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
        colorCodec.write(((SolidBrush)value).getColor(), writer);
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean()) {
            return null;
        }
        Codec colorCodec = Registry.resolveCodec(Conversions.getTypeInfo(Color2.class));
        // Only the color survives the round trip, because no other brush state is written.
        return new SolidBrush((Color2)colorCodec.read(reader));
    }
}
