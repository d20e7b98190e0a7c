package app.forms.graphics.metafile;

import app.forms.graphics.Cursor2.SyncException;

final class PenRecord extends AbstractRectRecord {
    @Override
    public final void write(Canvas2 canvas, WmfImage readWmf, int start) throws SyncException {
        canvas.clipRect(bounds, 1);
        super.write(canvas, readWmf, start);
    }

    @Override
    public final short getTypeCode() {
        return 1046;
    }
}
