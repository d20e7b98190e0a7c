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
    public final void playback(Canvas2 canvas, EmfMetafile readEmf, int size) throws SyncException {
        canvas.deleteObject(value);
        super.playback(canvas, readEmf, size);
    }

    @Override
    public final int getType() {
        return 40;
    }

    @Override
    protected final int getFixedSize() {
        return 4;
    }

    @Override
    public final void read(byte[] buffer, int start, int size) throws SyncException, IOException {
        value = BinaryReader.readInt(buffer, start);
    }

    @Override
    public final int encode(byte[] buffer, int start) {
        BinaryReader.putInt(buffer, start, value);
        return start + 4;
    }

    @Override
    public final void remap(int[] remap) {
        value = AbstractRecord.valueAt(remap, value);
    }
}
