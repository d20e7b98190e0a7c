/*
 * Base for records whose data is a single four-byte value held in point: read builds it from two
 * shorts, and readChunk writes it at offset and returns the offset just past those four bytes.
 */
package lib.toolkit.render.imaging.formats.common.records;

import java.io.IOException;
import app.engine.core.pdf.io.FileIO;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

public abstract class LocatedOp extends ValueType {
    protected FileIO point;

    @Override
    public int readChunk(byte[] b, int offset) {
        ByteCodec.putSizeShort(b, offset, point);
        return offset + 4;
    }

    @Override
    public int getDataSize() { return 4; }

    @Override
    public void read(byte[] b, int offset, int length)
            throws ImagingException, IOException {
        // The two shorts are taken in reverse order: the one at offset + 2 is passed first and the
        // one at offset second.
        point = new FileIO(
                ByteCodec.readShort(b, offset + 2),
                ByteCodec.readShort(b, offset));
    }
}
