/*
 * Writes a short through writeInt16Raw after Conversions.requireValue obtains it from the value;
 * only that short goes to the stream, with no flag before it.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link Short} writer.
 */
final class ShortWriter2 extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        dataStream.writeInt16Raw(Conversions.requireValue(value, short.class));
    }
}
