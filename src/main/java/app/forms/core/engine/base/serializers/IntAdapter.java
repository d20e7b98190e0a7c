/*
 * Writes a value for the registry as a 32-bit integer via writeInt32, after
 * Conversions.requireValue gives it as int.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class IntAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer) {
        writer.writeInt32(Conversions.requireValue(value, int.class));
    }
}
