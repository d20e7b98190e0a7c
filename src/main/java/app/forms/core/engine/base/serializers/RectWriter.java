package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Writes a FloatRectangle as four floats in the fixed order left, top, width, height.
 */
final class RectWriter extends Registry.Writer {
    @Override
    public final void invoke(Object obj, BinaryWriter writer) {
        // Rejects obj through requireValue if it is not a FloatRectangle.
        FloatRectangle rect = Conversions.requireValue(obj, FloatRectangle.class);
        writer.writeFloat(rect.getLeft());
        writer.writeFloat(rect.getTop());
        writer.writeFloat(rect.getWidth());
        writer.writeFloat(rect.getHeight());
    }
}
