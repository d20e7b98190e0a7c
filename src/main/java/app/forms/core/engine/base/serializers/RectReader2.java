/*
 * Reads a FloatRectangle as four floats in the order x, y, width, height, the exact layout
 * RectWriter2 produces, and constructs the rectangle from them.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link FloatRectangle} reader.
 */
final class RectReader2 extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        // There is no presence flag, so each call consumes exactly four floats; reordering these
        // reads would swap position and size values.
        float x = dataStream.readFloat();
        float y = dataStream.readFloat();
        float width = dataStream.readFloat();
        float height = dataStream.readFloat();

        return new FloatRectangle(x, y, width, height);
    }
}
