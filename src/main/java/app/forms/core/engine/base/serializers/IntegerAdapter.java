/*
 * Writes a value for the registry as a 64-bit integer via writeInt64, after
 * Conversions.requireValue gives it as long.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class IntegerAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer) {
        writer.writeInt64(Conversions.requireValue(value, long.class));
    }
}
