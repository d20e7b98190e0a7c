/*
 * Writes a nullable Font2 as a presence flag and, when present, its name, size, style, units and
 * character set, the layout TextStyleReader reads back field by field.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Font2;

/**
 * {@link Font2} writer.
 */
final class TextStyleWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        if (value == null)
        {
            // Null writes only the false flag and returns, so the reader yields null without
            // reading further.
            dataStream.writeBoolean(false);
            return;
        }

        dataStream.writeBoolean(true);

        // A non-null value that is not a Font2 makes this cast throw ClassCastException after the
        // true flag is already written.
        Font2 font = (Font2) value;
        // Field order must match the reads in TextStyleReader exactly.
        dataStream.writeString(font.getName());
        dataStream.writeFloat(font.getSize());
        dataStream.writeInt32(font.getStyle());
        dataStream.writeInt32(font.getUnits());
        dataStream.writeInt32(font.getCharSet());
    }
}
