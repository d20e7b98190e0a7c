/*
 * Writes one node as a 32-bit unsigned depth tag followed by a payload chosen by that tag. The
 * payload is an image record, a rectangle, or, for depths 1 to 5, a pair of nested elements that
 * recurse back here.
 */
package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.graphics.vector.format.records.DualSizedRecord;
import app.forms.graphics.vector.format.records.ImageRecord;
import app.forms.graphics.vector.format.records.Node2;
import app.forms.port.system.core.io.BinaryWriter;

/**
 * Writes a node's type followed by the data that belongs to that type.
 */
public class ElementWriter {
    public static void write(Node2 instance, BinaryWriter writer) {
        writer.writeUInt32(instance.getDepth());
        // Any other depth, such as 0 or 6, writes only the tag.
        switch (instance.getDepth()) {
            case 268435457:
                ClassMemberWriter.write((ImageRecord) instance.getChild(), writer);
                break;
            case 268435456:
                MethodHandleWriter.write(instance.getChild(), writer);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ConstantWriter.write((DualSizedRecord) instance.getChild(), writer);
                break;
        }
    }
}
