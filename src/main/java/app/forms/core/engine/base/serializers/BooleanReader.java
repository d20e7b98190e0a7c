/*
 * Reads one boolean from the stream and returns it boxed as a Boolean, so it can be returned as an
 * Object.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * Boolean reader.
 */
final class BooleanReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        return Boolean.valueOf(dataStream.readBoolean());
    }
}
