/*
 * Writes one double, obtained from the value through Conversions.requireValue, with nothing before
 * it, so a matching reader makes a single readDouble call.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link Double} writer.
 */
final class DoubleWriter2 extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        dataStream.writeDouble(Conversions.requireValue(value, double.class));
    }
}
