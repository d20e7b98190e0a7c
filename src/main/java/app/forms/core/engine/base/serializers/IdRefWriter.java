/*
 * Writes a nullable Color2 as a presence flag followed, when present, by its int32 value from
 * getValue.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link Color2} writer.
 */
final class IdRefWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        // The flag is written before the null check returns, so null still occupies one boolean in
        // the stream.
        dataStream.writeBoolean(value != null);
        if (value == null)
        {
            return;
        }
        // Any non-null value must be a Color2, or this cast throws ClassCastException.
        dataStream.writeInt32(((Color2) value).getValue());
    }
}
