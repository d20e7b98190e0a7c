/*
 * Builds a RectRecord by reading two 32-bit integers from the reader, taking the first as its
 * width and the second as its height.
 */
package app.forms.imaging.fileformats.emf.readers;

public class LinkFactory {
    public static app.forms.graphics.vector.format.records.RectRecord buildLink(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.RectRecord rect = new app.forms.graphics.vector.format.records.RectRecord();
        rect.setRectWidth(reader.readInt32());
        rect.setRectHeight(reader.readInt32());
        return rect;
    }
}
