/*
 * Stores a CacheKey as a presence flag, its bounds, its text, three ints and a numeric flag, and
 * on read rebuilds one of three CacheKey forms. Every field is written, but read keeps only the
 * fields that the chosen constructor needs.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ResultCodec
    implements Codec
{
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        Codec rectangleCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
        Codec stringCodec = Registry.resolveCodec(Conversions.getTypeInfo(String.class));
        // A copy of the bounds is written, and read likewise passes a copy to whichever
        // constructor it uses.
        rectangleCodec.write(((CacheKey)value).getBounds().copy(), writer);
        stringCodec.write(((CacheKey)value).getText(), writer);
        writer.writeInt32(((CacheKey)value).getKind());
        writer.writeInt32(((CacheKey)value).getRank());
        writer.writeInt32(((CacheKey)value).getOrder());
        writer.writeBoolean(((CacheKey)value).isNumeric());
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean()) {
            return null;
        }
        Codec rectangleCodec = Registry.resolveCodec(Conversions.getTypeInfo(FloatRectangle.class));
        Codec stringCodec = Registry.resolveCodec(Conversions.getTypeInfo(String.class));
        // Bounds come first in the stream, followed by text, kind, rank, order and the numeric
        // flag, matching write.
        FloatRectangle bounds = Conversions.requireValue(rectangleCodec.read(reader), FloatRectangle.class);
        String text = (String)stringCodec.read(reader);
        int kind = reader.readInt32();
        int rank = reader.readInt32();
        int order = reader.readInt32();
        boolean numeric = reader.readBoolean();
        // kind 0 carries text; otherwise the order wins unless it is -1
        if (kind == 0)
        {
            // For example, kind 0 with numeric true and text "12" builds the key from "#" joined
            // with "12", and with numeric false the text is used as it is.
            return new CacheKey(bounds.copy(), numeric ? StringUtils2.concatAll("#", text) : text);
        }
        if (order == -1)
        {
            // For example, kind 2 with rank 5 and order -1 gives a key built from 5; with order 3
            // instead, rank is dropped and 3 is used.
            return new CacheKey(bounds.copy(), rank);
        }
        return new CacheKey(bounds.copy(), order);
    }
}
