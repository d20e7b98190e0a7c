package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetStretchModeRecord extends IntValueRecord {
    SetStretchModeRecord() {
    }

    /**
     * The argument is stored as the record value.
     */
    SetStretchModeRecord(int stl) {
        value = stl;
    }

    @Override
    public final void playback(RenderContext canvas, EmfMetafile metafile, int recordIndex) throws SyncException {
        // EMR_SETTEXTALIGN (type 22): the text alignment is applied before the base playback runs.
        canvas.setTextAlign(value);
        super.playback(canvas, metafile, recordIndex);
        return;
    }

    @Override
    public final int getRecordType() {
        return 22;
    }
}
