/*
 * Reads image data into a FillRecord's fill buffer. With no header, it creates the record from two
 * int32 fields and allocates a buffer of rows - 8. With an existing header, it appends stride
 * bytes of data to that record's buffer.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.ByteBuffer2;
import app.forms.graphics.vector.format.records.FillRecord;

final class ImageReader2 {
    private final FillRecord header;
    private final int stride;
    private final int rows;

    public ImageReader2(FillRecord header, int stride, int rows) {
        this.header = header;
        this.stride = stride;
        this.rows = rows;
    }

    public final FillRecord readImageData(BinaryReader br) {
        int dataSize;
        FillRecord obj;
        if (this.header == null) {
            obj = new FillRecord();
            obj.setOpacity(br.readInt32());
            obj.setMode(br.readInt32());
            // The two int32 fields just read (8 bytes) count toward stride. For example, stride =
            // 108 leaves 100 data bytes.
            dataSize = this.stride - 8;
            int bufferSize = this.rows - 8;

            obj.setFill(new ByteBuffer2(bufferSize));
        } else {
            obj = this.header;
            dataSize = this.stride;
        }

        // Data is appended, so repeated calls with the same header accumulate in one buffer.
        obj.getFill().append(br.readBytes(dataSize));
        return obj;
    }
}
