/*
 * Writes one int32, taken from the value through Conversions.requireValue with int as the target
 * type, and nothing else, matching a reader that performs a single readInt32.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link Integer} writer.
 */
final class IntWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        dataStream.writeInt32(Conversions.requireValue(value, int.class));
    }
}
