package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.graphics.vector.format.records.ImageRecord;
import app.forms.port.system.core.io.BinaryWriter;

public class ClassMemberWriter {
    public static void write(ImageRecord instance, BinaryWriter writer) {
        // The size precedes the point set so a reader knows the layout before parsing it.
        writer.writeInt32(instance.getSize());
        MemberWriter.write(instance.getEntry(), writer);
    }
}
