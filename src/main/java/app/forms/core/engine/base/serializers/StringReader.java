/*
 * Reads one decimal value from the stream via readDecimal and returns it as is, with no presence
 * flag read first.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * Decimal reader.
 */
final class StringReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        return dataStream.readDecimal();
    }
}
