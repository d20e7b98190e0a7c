package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * Writes a primitive boolean through the BinaryWriter.
 */
final class BooleanWriter extends Registry.Writer {
    @Override
    public final void invoke(Object obj, BinaryWriter writer) {
        // Fails through requireValue if obj is not a boolean value.
        boolean v = Conversions.requireValue(obj, Boolean.TYPE);
        writer.writeBoolean(v);
    }
}
