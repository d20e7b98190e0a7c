/*
 * Reads a Shape2 record: a 32-bit count followed by that many rectangles from RecordArrayReader,
 * so the count must be read first.
 */
package app.forms.imaging.fileformats.emf.readers;

public class ResponseFactory {
    public static app.forms.graphics.vector.format.records.Shape2 createResponse(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.Shape2 shape = new app.forms.graphics.vector.format.records.Shape2();
        shape.setCount(reader.readInt32());
        shape.setRects(RecordArrayReader.readRectLArray(shape.getCount(), reader));
        return shape;
    }
}
