/*
 * Writes an optional byte array as a boolean presence flag followed, when present, by an int32
 * length and the raw bytes, the layout ArrayReader reads back.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * Byte array property writer.
 */
final class ByteArrayWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        if (value == null)
        {
            // Null writes only a false flag, so the reader stops there and returns null.
            dataStream.writeBoolean(false);
            return;
        }

        dataStream.writeBoolean(true);

        byte[] bytes = Conversions.cast(value, byte[].class);
        // The length goes first so the reader knows how many bytes to take; an empty array writes
        // length zero and no bytes.
        dataStream.writeInt32(bytes.length);
        dataStream.writeBytes(bytes);
    }
}
