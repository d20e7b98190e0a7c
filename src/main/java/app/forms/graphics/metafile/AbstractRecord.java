package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

/**
 * Base of every EMF record: reads and writes its payload, knows its type and size, and plays
 * itself back on a {@link RenderContext}. The 8-byte header (type and size) is written by
 * EmfMetafile, so a record's size is its payload plus 8.
 */
public abstract class AbstractRecord {
    // Maps an object index through the remapping table; an index outside the table stays as is
    static int valueAt(int[] array, int index) {
        // Negative indexes pass through, so handles with the high bit set (stock objects) keep
        // their value.
        return index >= 0 && index < array.length ? array[index] : index;
    }

    /**
     * Does nothing by default; subclasses do their work first and then call this.
     */
    public void playback(RenderContext context, EmfMetafile metafile, int recordIndex)
            throws SyncException {
    }

    public abstract void readFrom(byte[] buffer, int offset, int end) throws SyncException, IOException;

    public abstract int getRecordType();

    protected abstract int getPayloadSize();

    /** Writes the payload at offset and returns the offset after it. */
    public abstract int writeTo(byte[] buffer, int offset);

    public int getRecordSize() {
        // 8 bytes for the type and size header: a 20-byte payload gives a 28-byte record.
        return getPayloadSize() + 8;
    }

    /** Records that name objects by index renumber them through counts; others keep theirs. */
    public void setCounts(int[] counts) {
    }
}
