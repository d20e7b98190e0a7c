package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
/**
 * EMR_SETWINDOWORGEX (type 10): passes the record's point to the context as the window origin.
 */
final class SetMapModeRecord extends PointRecord2 {
    public SetMapModeRecord() {}

    @Override
    public final void playback(RenderContext context, EmfMetafile metafile, int recordIndex) throws app.forms.core.exceptions.SyncException {
        context.setWindowOrg(this.origin.x, this.origin.y);
        super.playback(context, metafile, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 10;
    }
}
