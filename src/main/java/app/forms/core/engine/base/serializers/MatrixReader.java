/*
 * Reads an optional Box from the stream: a presence flag, then six floats in the order sx, shy,
 * shx, sy, x, y passed straight to the Box constructor.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Box;

/**
 * {@link Box} reader.
 */
final class MatrixReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        // False means nothing else was written for this value, so null is returned without reading
        // any floats.
        if (!dataStream.readBoolean())
        {
            return null;
        }

        // The six reads must keep this order because the constructor receives them positionally.
        float sx = dataStream.readFloat();
        float shy = dataStream.readFloat();
        float shx = dataStream.readFloat();
        float sy = dataStream.readFloat();
        float x = dataStream.readFloat();
        float y = dataStream.readFloat();

        return new Box(sx, shy, shx, sy, x, y);
    }
}
