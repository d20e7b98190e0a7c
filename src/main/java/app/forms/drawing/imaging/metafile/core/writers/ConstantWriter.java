/*
 * Writes a two-part record as its first element and then its second, each going through
 * ElementWriter with its own type tag.
 */
package app.forms.drawing.imaging.metafile.core.writers;

import app.forms.graphics.vector.format.records.DualSizedRecord;
import app.forms.port.system.core.io.BinaryWriter;

public class ConstantWriter {
    public static void write(DualSizedRecord entry, BinaryWriter writer) {
        ElementWriter.write(entry.getFirst(), writer);
        ElementWriter.write(entry.getSecond(), writer);
    }
}
