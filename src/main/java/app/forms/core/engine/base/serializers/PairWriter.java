/*
 * Writes a Position as two int32 values, x then y, with no empty flag, so the matching reader must
 * read exactly eight bytes in that order.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.internal.port.system.geometry.Position;
import app.forms.core.common.lang.base.types.Conversions;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryWriter;

final class PairWriter extends Registry.Writer
{
    @Override
    public final void invoke(Object value, BinaryWriter bw)
    {
        var val = Conversions.requireValue(value, Position.class);
        var x = val.getX();
        var y = val.getY();

        bw.writeInt32(x);
        bw.writeInt32(y);
    }
}
