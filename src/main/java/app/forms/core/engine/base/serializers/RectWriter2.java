/*
 * Writes a FloatRectangle as four consecutive floats, x, y, width and height, with no flag or
 * length, so RectReader2 can rebuild it by reading four floats in the same order.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.library.core.engine.components.impl.serialization.Registry;

/**
 * {@link FloatRectangle} writer.
 */
final class RectWriter2 extends Registry.Writer
{
    @Override
    public final void invoke(final Object value, final BinaryWriter dataStream)
    {
        // Conversions.requireValue supplies the rectangle; the write order below is the stream
        // format, and changing it would make RectReader2 assign the values to the wrong fields.
        FloatRectangle rectangle = Conversions.requireValue(value, FloatRectangle.class);
        dataStream.writeFloat(rectangle.getX());
        dataStream.writeFloat(rectangle.getY());
        dataStream.writeFloat(rectangle.getWidth());
        dataStream.writeFloat(rectangle.getHeight());
    }
}
