/*
 * Record of type 40 holding a single int with a four-byte payload. Playback deletes the canvas
 * object with that number. readFrom and writeTo move it as one int, and setCounts renumbers it
 * through a remap table.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

class IntRecord extends AbstractRecord {
    int value;

    public IntRecord() {
    }

    public IntRecord(int i) {
        value = i;
    }

    @Override
    public final void playback(RenderContext canvas, EmfMetafile readEmf, int size) throws SyncException {
        canvas.deleteObject(value);
        super.playback(canvas, readEmf, size);
    }

    @Override
    public final int getRecordType() {
        return 40;
    }

    @Override
    protected final int getPayloadSize() {
        return 4;
    }

    @Override
    public final void readFrom(byte[] buffer, int start, int size) throws SyncException, IOException {
        value = EmfMetafileReader.readInt(buffer, start);
    }

    @Override
    public final int writeTo(byte[] buffer, int start) {
        EmfMetafileReader.putInt(buffer, start, value);
        // Returns the offset just past the four bytes written.
        return start + 4;
    }

    @Override
    public final void setCounts(int[] remap) {
        value = AbstractRecord.valueAt(remap, value);
    }
}
