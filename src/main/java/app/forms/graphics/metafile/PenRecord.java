package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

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
