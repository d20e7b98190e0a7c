/*
 * Writes a value for the registry as one byte, converted to byte through Conversions.requireValue,
 * with the same code as the byte writer.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class CharAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer)
    {
        writer.writeByte(Conversions.requireValue(value, byte.class));
    }
}
