/*
 * Record type 37 carrying one int, which playback passes to canvas.selectObject before running the
 * base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

// 0x25
final class IntValueRecord2 extends AbstractRecord {
    public IntValueRecord2() {
        value = 0;
    }

    @Override
    public void playback(RenderContext canvas, EmfMetafile metafile, int recordIndex) throws SyncException {
        canvas.selectObject(value);
        super.playback(canvas, metafile, recordIndex);
        return;
    }

    @Override
    public int getRecordType() {
        return 37;
    }

    @Override
    protected int getPayloadSize() {
        return 4;
    }

    @Override
    public void readFrom(byte[] src, int start, int length) throws SyncException {
        value = EmfMetafileReader.readInt(src, start);
    }

    @Override
    public int writeTo(byte[] sink, int outOffset) {
        EmfMetafileReader.putInt(sink, outOffset, value);
        return outOffset + 4;
    }

    @Override
    public void setCounts(int counts[]) {
        // Replaces value with what valueAt returns for it in counts, so a later playback selects
        // the mapped value rather than the one that was read.
        value = AbstractRecord.valueAt(counts, value);
    }

    int value;
}
