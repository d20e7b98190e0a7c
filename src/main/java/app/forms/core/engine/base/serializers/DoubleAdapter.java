/*
 * Writes a value for the registry as one float, obtained as float through Conversions.requireValue
 * and passed to writeFloat.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class DoubleAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer)
    {
        writer.writeFloat(Conversions.requireValue(value, float.class));
    }
}
