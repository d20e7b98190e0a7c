package app.forms.graphics.metafile;

/**
 * Selects the palette given by the int value.
 */
final class SelectPaletteRecord extends IntValueRecord {
    @Override
    public final void playback(RenderContext context, EmfMetafile metafile, int recordIndex) throws app.forms.imaging.Cursor2.SyncException {
        context.selectPalette(this.value);
        super.playback(context, metafile, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 17;
    }
}
