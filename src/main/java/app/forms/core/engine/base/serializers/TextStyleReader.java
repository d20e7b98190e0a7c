/*
 * Reads an optional Font2: a presence flag, then name, size, style, units and character set, in
 * the order TextStyleWriter writes them.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Font2;

/**
 * {@link Font2} reader.
 */
final class TextStyleReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        // A false flag means the writer got null, so none of the font fields follow.
        if (!dataStream.readBoolean())
        {
            return null;
        }

        // Name is a string and size a float; the remaining three fields are int32 values.
        String name = dataStream.readString();
        float size = dataStream.readFloat();
        int style = dataStream.readInt32();
        int units = dataStream.readInt32();
        int charSet = dataStream.readInt32();

        return new Font2(name, size, style, units, charSet);
    }
}
