package app.forms.graphics.metafile;

/**
 * Applies the short value as the background mode, then lets the base class finish playback.
 */
final class SetBkModeRecord extends ShortValueRecord {
    @Override
    public final void playback(RenderContext context, WmfImage image, int recordIndex) throws app.forms.imaging.Cursor2.SyncException {
        context.setBkMode(this.value);
        super.playback(context, image, recordIndex);
    }

    @Override
    public final short getTypeCode() {
        return 258;
    }
}
