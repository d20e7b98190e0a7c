package app.forms.core.imaging.metafile.wmf.escapes;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

/**
 * WMF record 1574 (0x0626), Escape: an escape function number, a byte count and that many bytes
 * of data. Escapes draw nothing; readers look for the ones they understand, such as the
 * MFCOMMENT (15) records that carry an embedded EMF.
 */
public final class RawFilter extends ValueType {
    private int escapeFunction;
    private byte[] data = new byte[0];

    public RawFilter() {
    }

    /** The escape function number (15 for MFCOMMENT). */
    public int getRecordType() {
        return escapeFunction;
    }

    /** The escape's data bytes; the array is shared, not copied. */
    public byte[] getData() {
        return data;
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        ByteCodec.putShort(array, offset, (short) escapeFunction);
        ByteCodec.putShort(array, offset + 2, (short) data.length);
        System.arraycopy(data, 0, array, offset + 4, data.length);
        return offset + 4 + data.length;
    }

    @Override
    public int getDataSize() {
        return 4 + data.length;
    }

    @Override
    public int getRemaining() {
        return 1574;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        escapeFunction = ByteCodec.readShort(array, offset) & 0xFFFF;
        int count = ByteCodec.readShort(array, offset + 2) & 0xFFFF;
        // A byte count past the end of the record is cut to the bytes actually present.
        count = Math.max(0, Math.min(count, Math.min(length - 4, array.length - offset - 4)));
        data = new byte[count];
        System.arraycopy(array, offset + 4, data, 0, count);
    }
}
