/*
 * Reads four floats in the order left, top, width, height and builds a FloatRectangle from them,
 * with no presence flag before the values.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * {@link FloatRectangle} reader.
 */
final class BoundsReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        // The four reads must stay in this order, since each one consumes the next float of the
        // stream.
        float left = dataStream.readFloat();
        float top = dataStream.readFloat();
        float width = dataStream.readFloat();
        float height = dataStream.readFloat();

        return new FloatRectangle(left, top, width, height);
    }
}
