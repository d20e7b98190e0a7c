/*
 * Record type 19 holding an int that playback applies as the canvas polygon fill mode before the
 * base playback. The one-argument constructor sets that value directly instead of reading it from
 * a buffer.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetPenRecord extends IntValueRecord {
    SetPenRecord() {
    }

    SetPenRecord(int stl) {
        value = stl;
    }

    @Override
    public final void playback(RenderContext canvas, EmfMetafile metafile, int recordIndex) throws SyncException {
        canvas.setPolyFillMode(value);
        super.playback(canvas, metafile, recordIndex);
        return;
    }

    @Override
    public final int getRecordType() {
        return 19;
    }
}
