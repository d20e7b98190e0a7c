/*
 * Writes a value for the serialization registry: Conversions.requireValue turns it into a Decimal,
 * and the result of that Decimal's copy() goes to writeGuid.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.common.runtime.interop.system.core.Decimal;

final class ArrayAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer)
    {
        writer.writeGuid(Conversions.requireValue(value, Decimal.class).copy());
    }
}
