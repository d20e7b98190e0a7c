/*
 * Reads two floats, x then y, and returns a FloatPoint; PointWriter2 writes the same two floats in
 * the same order with no flag.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link FloatPoint} reader.
 */
final class PointReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        float x = dataStream.readFloat();
        float y = dataStream.readFloat();
        return new FloatPoint(x, y);
    }
}
