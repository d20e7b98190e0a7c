/*
 * Reads an optional byte array from the stream: a boolean presence flag, then an int32 count and
 * that many bytes.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * Array reader.
 */
final class ArrayReader extends Registry.Reader
{
    @Override
    public final Object invoke(final BinaryReader dataStream)
    {
        // A false flag means null was written, so no length or bytes follow.
        if (!dataStream.readBoolean())
        {
            return null;
        }
        return dataStream.readBytes(dataStream.readInt32());
    }
}
