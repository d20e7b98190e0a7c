package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

/**
 * Base for records whose 16-byte payload is four ints, kept as left, top, right and bottom.
 * Subclasses supply the record type and playback.
 */
abstract class FourIntRecord extends AbstractRecord {
    @Override
    protected int getPayloadSize() {
        return 16;
    }

    @Override
    public void readFrom(byte[] src, int start, int length) throws SyncException, IOException {
        int offset = start;
        // The stored order is top, right, left, bottom, not the order the fields are declared in.
        // writeTo uses the same order, so reading and then writing gives back the same bytes.
        top = EmfMetafileReader.readInt(src, offset);
        offset += 4;
        right = EmfMetafileReader.readInt(src, offset);
        offset += 4;
        left = EmfMetafileReader.readInt(src, offset);
        offset += 4;
        bottom = EmfMetafileReader.readInt(src, offset);
    }

    @Override
    public int writeTo(byte[] sink, int outOffset) {
        int offset = outOffset;
        EmfMetafileReader.putInt(sink, offset, top);
        offset += 4;
        EmfMetafileReader.putInt(sink, offset, right);
        offset += 4;
        EmfMetafileReader.putInt(sink, offset, left);
        offset += 4;
        EmfMetafileReader.putInt(sink, offset, bottom);
        offset += 4;
        // Returns the offset just past the 16 bytes written.
        return offset;
    }

    private int left;
    private int top;
    private int right;
    private int bottom;
}
