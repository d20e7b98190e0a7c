/*
 * Writes a FloatPoint as two floats, x then y, after Conversions.requireValue yields the point
 * from the value; PointReader reads them back in the same order.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link FloatPoint} writer.
 */
final class PointWriter2 extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        FloatPoint point = Conversions.requireValue(value, FloatPoint.class);
        // No presence flag is written, so the value must resolve to a point; the x-before-y order
        // is part of the format.
        dataStream.writeFloat(point.getX());
        dataStream.writeFloat(point.getY());
    }
}
