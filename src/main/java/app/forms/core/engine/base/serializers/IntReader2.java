/*
 * Reads one int32 from the stream and boxes it as an Integer so it can be returned as an Object.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * Integer reader.
 */
final class IntReader2 extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        return Integer.valueOf(dataStream.readInt32());
    }
}
