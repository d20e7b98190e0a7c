/*
 * Writes the value as a single int64 via writeInt64 after Conversions.requireValue obtains a long
 * from it; nothing marks absence, so the stream holds only the number.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link Long} writer.
 */
final class LongWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        dataStream.writeInt64(Conversions.requireValue(value, long.class));
    }
}
