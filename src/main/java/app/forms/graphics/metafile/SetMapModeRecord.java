package app.forms.graphics.metafile;

/**
 * Passes the record's point to the context as the map mode.
 */
final class SetMapModeRecord extends PointRecord2 {
    public SetMapModeRecord() {}

    @Override
    public final void playback(RenderContext context, EmfMetafile metafile, int recordIndex) throws app.forms.imaging.Cursor2.SyncException {
        context.setMapMode(this.origin);
        super.playback(context, metafile, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 10;
    }
}
