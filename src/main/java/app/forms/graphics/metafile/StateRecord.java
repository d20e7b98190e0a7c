package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class StateRecord extends PolyRecordBase {
    public StateRecord() {
    }

    @Override
    public final void playback(Canvas2 canvas, EmfMetafile readEmf, int start) throws SyncException {
        canvas.drawPolygon(points);
        super.playback(canvas, readEmf, start);
    }

    @Override
    public final int getType() {
        return 86;
    }
}
