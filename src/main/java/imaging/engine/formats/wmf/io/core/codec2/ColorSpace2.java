/*
 * Reads and writes a grid record as a count word, height, width, the points and a trailing word.
 * The count is twice the number of points, so readPoints rejects odd counts and writePoints
 * doubles the item total.
 */
package imaging.engine.formats.wmf.io.core.codec2;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.Grid;

public final class ColorSpace2
{
    public static void readPoints(Grid grid, RecordReader reader)
    {
        grid.setDepth(reader.readUInt16());
        if ((grid.getDepth() % 2) != 0)
        {
            throw new PdfFormatException("WmfScanObject.Count MUST be a multiple of 2");
        }

        grid.setHeight(reader.readUInt16());
        grid.setWidth(reader.readUInt16());

        // A count of 6 gives 3 points, and writePoints turns 3 items back into 6.
        grid.setItems(reader.readPoints(grid.getDepth() / 2));

        /* The trailing word is read and discarded */
        reader.readUInt16();
    }

    public static void writePoints(Grid grid, RecordWriter writer)
    {
        writer.writeWord(grid.getItems().length << 1);
        writer.writeWord(grid.getHeight());
        writer.writeWord(grid.getWidth());
        writer.writeCellRefs(grid.getItems());
        // The count is repeated as the trailing word, which readPoints discards.
        writer.writeWord(grid.getItems().length << 1);
    }
}
