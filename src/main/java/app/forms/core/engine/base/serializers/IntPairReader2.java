/*
 * Reads two int32 values, x then y, and returns them as a Position; no presence flag precedes
 * them, so each call consumes exactly two ints.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.Position;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * Integer pair reader.
 */
final class IntPairReader2 extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        int x = dataStream.readInt32();
        int y = dataStream.readInt32();
        return new Position(x, y);
    }
}
