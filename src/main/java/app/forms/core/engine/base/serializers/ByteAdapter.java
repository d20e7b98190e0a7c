/*
 * Writes a value for the registry as a single byte, after converting it to byte with
 * Conversions.requireValue.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class ByteAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer)
    {
        writer.writeByte(Conversions.requireValue(value, byte.class));
    }
}
