/*
 * Writes a single float, obtained from the value through Conversions.requireValue, with no flag or
 * length before it, so a reader takes it with one readFloat call.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link Float} writer.
 */
final class FloatWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        dataStream.writeFloat(Conversions.requireValue(value, float.class));
    }
}
