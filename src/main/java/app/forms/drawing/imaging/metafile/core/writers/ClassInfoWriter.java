/*
 * Serializes a group record as its packed style, its child count and then each child through
 * ElementWriter, which can recurse into nested elements.
 */
package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.graphics.vector.format.records.GroupRecord;
import app.forms.graphics.vector.format.records.Node2;
import app.forms.graphics.vector.format.records.PackedHandle;
import app.forms.port.system.core.io.BinaryWriter;

public class ClassInfoWriter {
    public static void write(GroupRecord instance, BinaryWriter writer) {
        writeFlags(instance.getStyle(), writer);
        writer.writeUInt32(instance.getChildCount());
        Node2[] children = instance.getChildren();
        for (Node2 child : children) {
            ElementWriter.write(child, writer);
        }
    }

    static void writeFlags(PackedHandle value, BinaryWriter writer) {
        // The sub-index sits in the low 12 bits, so index 3 and sub-index 5 pack to 3 × 4096 + 5 =
        // 12293.
        writer.writeInt32(value.getIndex() << 12 | value.getSubIndex());
    }
}
