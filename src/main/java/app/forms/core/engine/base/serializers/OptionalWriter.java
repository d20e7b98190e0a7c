/*
 * Writes a SizeF as a boolean that is true when the size is empty, followed by its width and
 * height as int32 values only when it is not empty.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.SizeF;

/**
 * {@link SizeF} writer.
 */
final class OptionalWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        final SizeF size = Conversions.requireValue(value, SizeF.class);

        // Because the flag records emptiness rather than presence, a reader reads the two ints
        // when it gets false; an empty size costs one boolean.
        dataStream.writeBoolean(size.isEmpty());
        if (!size.isEmpty())
        {
            dataStream.writeInt32(size.getWidth());
            dataStream.writeInt32(size.getHeight());
        }
    }
}
