/*
 * Reads one double and returns it boxed as a Double, matching the bare double that DoubleWriter2
 * writes with no flag before it.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link Double} reader.
 */
final class TupleReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        return Double.valueOf(dataStream.readDouble());
    }
}
