package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.drawing.imaging.metafile.core.records.ElementContext;
import app.forms.drawing.imaging.metafile.core.records.FontCacheEntry;
import app.forms.port.system.core.io.BinaryWriter;

public class MethodHandleWriter {
    public static void write(FontCacheEntry instance, BinaryWriter writer) {
        // The entry must also be an ElementContext, otherwise this cast throws ClassCastException.
        ElementContext context = (ElementContext) instance;
        // Bounds are written as four floats in left, top, right, bottom order.
        writer.writeFloat(context.getBounds().getLeft());
        writer.writeFloat(context.getBounds().getTop());
        writer.writeFloat(context.getBounds().getRight());
        writer.writeFloat(context.getBounds().getBottom());
    }
}
