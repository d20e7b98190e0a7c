/*
 * Writes a Box for the registry as a presence flag followed, when present, by its six transform
 * floats.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Box;

final class BooleanAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer) {
        // Null writes just false; nothing else follows.
        if (value == null) {
            writer.writeBoolean(false);
            return;
        }
        writer.writeBoolean(true);
        Box box = (Box) value;
        // Field order here is the byte layout: scaleX, skewY, skewX, scaleY, transX, transY.
        writer.writeFloat(box.getScaleX());
        writer.writeFloat(box.getSkewY());
        writer.writeFloat(box.getSkewX());
        writer.writeFloat(box.getScaleY());
        writer.writeFloat(box.getTransX());
        writer.writeFloat(box.getTransY());
    }
}
