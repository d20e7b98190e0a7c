package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
/**
 * Passes the record's point to the context as the map mode.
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
