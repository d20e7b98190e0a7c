/*
 * Writes a Point2 by first writing whether it is the origin, then its x and y coordinates as int32
 * values only when it is not.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Point2;

/**
 * {@link Point2} writer.
 */
final class FallbackWriter extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        final Point2 point = Conversions.requireValue(value, Point2.class);

        // The flag is true for the origin, so a reader must read the coordinates only when it sees
        // false; an origin point costs just the flag.
        dataStream.writeBoolean(point.isOrigin());
        if (!point.isOrigin())
        {
            // X is written before y.
            dataStream.writeInt32(point.getCoordX());
            dataStream.writeInt32(point.getCoordY());
        }
    }
}
