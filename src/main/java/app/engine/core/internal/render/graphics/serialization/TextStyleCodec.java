/*
 * Stores a FontMetrics2 as its font name, size, style and mode. On read it asks the shared
 * BlockCodec instance to create a font from those four values instead of restoring the original
 * object.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.forms.core.rendering.base.fonts.BlockCodec;

public class TextStyleCodec
    implements Codec
{
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        writer.writeString(((FontMetrics2)value).getFontName());
        writer.writeFloat(((FontMetrics2)value).getSize());
        writer.writeInt32(((FontMetrics2)value).getStyle());
        writer.writeInt32(((FontMetrics2)value).getMode());
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean()) {
            return null;
        }
        // The name goes through the writer's own string method and not a Registry codec, so it
        // must be read back the same way.
        String fontName = reader.readString();
        float size = reader.readFloat();
        int style = reader.readInt32();
        int mode = reader.readInt32();
        return BlockCodec.getInstance().createFontAt(fontName, size, style, mode);
    }
}
