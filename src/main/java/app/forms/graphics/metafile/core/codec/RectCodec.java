package app.forms.graphics.metafile.core.codec;

import app.forms.imaging.drawing.Rect2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/**
 * Converts Rect2 values to and from a stream of 32-bit integers, four per rectangle. No count is
 * written, so readRects must get the number of rectangles from the caller.
 */
public final class RectCodec {

    // Writes each rectangle in fixed order.
    public static void writeRects(BinaryWriter writer, Rect2[] rects) {
        Rect2[] list = rects;
        for (int i = 0; i < rects.length; i++) {
            // Each rectangle is written as X, top, right and bottom, as four consecutive integers.
            writer.writeInt32(list[i].getX());
            writer.writeInt32(list[i].getTop());
            writer.writeInt32(list[i].getRight());
            writer.writeInt32(list[i].getBottom());
        }
    }

    public static Rect2 readRect(BinaryReader reader) {
        // Values are assigned in stream order: left, top, right, bottom.
        Rect2 rect = new Rect2();
        rect.setLeft(reader.readInt32());
        rect.setTop(reader.readInt32());
        rect.setRight(reader.readInt32());
        rect.setBottom(reader.readInt32());
        return rect;
    }

    // Writes a single rectangle in fixed order.
    public static void writeRect(BinaryWriter writer, Rect2 rect) {
        // Emits the same four values that each element of writeRects produces.
        writer.writeInt32(rect.getX());
        writer.writeInt32(rect.getTop());
        writer.writeInt32(rect.getRight());
        writer.writeInt32(rect.getBottom());
    }

    // Reads a sequence of rectangles.
    public static Rect2[] readRects(int count, BinaryReader reader) {
        // A count of zero returns an empty array; a count of 3 consumes twelve integers.
        Rect2[] rects = new Rect2[count];

        for (int i = 0; i < count; i++) {
            Rect2 rect = new Rect2();
            rect.setLeft(reader.readInt32());
            rect.setTop(reader.readInt32());
            rect.setRight(reader.readInt32());
            rect.setBottom(reader.readInt32());
            rects[i] = rect;
        }
        return rects;
    }
}
