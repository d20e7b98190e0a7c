/*
 * Writes a value as a 16-bit integer after converting the incoming Object to a primitive short
 * through requireValue with Short.TYPE.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class ShortWriter extends Registry.Writer {
    @Override
    public final void invoke(Object obj, BinaryWriter writer) {
        short v = Conversions.requireValue(obj, Short.TYPE);
        writer.writeInt16Raw(v);
    }
}
