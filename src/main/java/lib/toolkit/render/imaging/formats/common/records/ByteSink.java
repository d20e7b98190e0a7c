package lib.toolkit.render.imaging.formats.common.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

/**
 * Base of the WMF records whose body is four 16-bit values, stored last to first: on the wire
 * limit, mode, count, points (for the scale records: yDenom, yNum, xDenom, xNum).
 */
public abstract class ByteSink extends ValueType {
    protected int points;
    protected int count;
    protected int mode;
    protected int limit;

    /**
     * The (short) cast keeps only the low 16 bits of each field. The return value is the offset
     * just past the 8 bytes.
     */
    @Override
    public int readChunk(byte[] array, int offset) {
        ByteCodec.putShort(array, offset, (short) limit);
        ByteCodec.putShort(array, offset + 2, (short) mode);
        ByteCodec.putShort(array, offset + 4, (short) count);
        ByteCodec.putShort(array, offset + 6, (short) points);
        return offset + 8;
    }

    @Override
    public int getDataSize() {
        return 8;
    }

    /**
     * Reads in the same order readChunk writes. length is not checked, so 8 bytes must follow
     * offset.
     */
    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        limit = ByteCodec.readShort(array, offset);
        mode = ByteCodec.readShort(array, offset + 2);
        count = ByteCodec.readShort(array, offset + 4);
        points = ByteCodec.readShort(array, offset + 6);
    }
}
