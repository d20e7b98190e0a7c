/*
 * Abstract base for EMF records. Subclasses parse their bytes with readFrom, report their type and
 * payload size, and serialise with writeTo, and they may act in playback, which does nothing here.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

public abstract class EmfRecord extends AbstractRecord {
    // Falls back to the index itself when it lies outside the array
    static int valueAt(int[] array, int index) {
        return index >= 0 && index < array.length ? array[index] : index;
    }

    public void playback(RenderContext context, EmfMetafile metafile, int recordIndex)
            throws app.forms.core.exceptions.SyncException {
    }

    public abstract void readFrom(byte[] buffer, int offset, int end)
            throws app.forms.core.exceptions.SyncException, IOException;

    public abstract int getRecordType();

    protected abstract int getPayloadSize();

    public abstract int writeTo(byte[] buffer, int offset);

    /**
     * Adds a fixed 8 bytes to the subclass's payload size, so a 12-byte payload gives 20.
     */
    public final int getRecordSize() {
        return getPayloadSize() + 8;
    }

    /**
     * Does nothing by default; only subclasses that need the counts override it.
     */
    public void setCounts(int[] counts) {
    }
}
