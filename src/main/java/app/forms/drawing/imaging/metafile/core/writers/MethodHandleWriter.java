package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.graphics.vector.format.records.Holder;
import app.forms.graphics.vector.format.records.Entity;
import app.forms.port.system.core.io.BinaryWriter;

public class MethodHandleWriter {
    public static void write(Entity instance, BinaryWriter writer) {
        // The entry must be the rectangle node, a Holder, otherwise this cast throws ClassCastException.
        Holder context = (Holder) instance;
        // Bounds are written as four floats in left, top, right, bottom order.
        writer.writeFloat(context.getRect().getX());
        writer.writeFloat(context.getRect().getY());
        writer.writeFloat(context.getRect().getRight());
        writer.writeFloat(context.getRect().getBottom());
    }
}
