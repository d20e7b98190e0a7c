/*
 * Holds a 4-byte miter limit that is read and written unchanged and is applied to the render
 * state, clamped, during playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class EmfMiterLimitRecord extends AbstractRecord {
    private int miterLimit;

    public EmfMiterLimitRecord() {
    }

    @Override
    public final void playback(RenderContext rc, EmfMetafile mf, int recordIndex) throws SyncException {
        // Clamps to the range 1 to 100 before storing it in rc.state; for example 0 becomes 1 and
        // 250 becomes 100, while miterLimit keeps the raw value for writeTo.
        float limit = (float)miterLimit;
        if (limit < 1) {
            limit = 1;
        }
        if (limit > 100) {
            limit = 100;
        }
        rc.state.miterLimit = limit;

        super.playback(rc, mf, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 58;
    }

    @Override
    protected final int getPayloadSize() {
        return 4;
    }

    @Override
    public final void readFrom(byte[] data, int startIndex, int size) throws SyncException {
        miterLimit = EmfMetafileReader.readInt(data, startIndex);
    }

    @Override
    public final int writeTo(byte[] buffer, int startIndex) {
        EmfMetafileReader.putInt(buffer, startIndex, miterLimit);
        startIndex+=4;
        return startIndex;
    }
}
