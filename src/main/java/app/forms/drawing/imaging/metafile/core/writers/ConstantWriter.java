package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.graphics.vector.format.records.DualSizedRecord;
import app.forms.drawing.imaging.metafile.core.io.BinaryStreamWriter;

public class ConstantWriter {
    /**
     * Writes the first part then the second; a reader must consume them in that same order.
     */
    public static void write(DualSizedRecord entry, BinaryStreamWriter writer) {
        ElementWriter.write(entry.getFirst(), writer);
        ElementWriter.write(entry.getSecond(), writer);
    }
}
