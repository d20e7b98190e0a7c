/*
 * Makes a record of any type round-trip untouched: the type comes from the constructor, and
 * writeTo emits again the payload that readFrom copied.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

// Keeps the bytes of a record of the given type unchanged
final class EmfRawRecord extends AbstractRecord {
    private int type;
    private byte[] data;

    public EmfRawRecord(int type) {
        this.type = type;
        this.data = null;
    }

    @Override
    public final int getRecordType() {
        return type;
    }

    /**
     * Valid only after readFrom, since data is null until then.
     */
    @Override
    protected final int getPayloadSize() {
        return data.length;
    }

    @Override
    public final void readFrom(byte[] data, int startIndex, int size) throws SyncException, IOException {
        // Copies exactly size bytes, so getPayloadSize afterwards equals the size that was read.
        this.data = new byte[size];
        System.arraycopy(data, startIndex, this.data, 0, size);
    }

    @Override
    public final int writeTo(byte[] buffer, int startIndex) {
        System.arraycopy(data, 0, buffer, startIndex, data.length);
        startIndex+=data.length;
        return startIndex;
    }
}
