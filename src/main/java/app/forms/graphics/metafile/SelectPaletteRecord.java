/*
 * EMF record type 17 whose playback passes its single int value to the context's setMapMode and
 * then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
final class SelectPaletteRecord extends IntValueRecord {
    @Override
    public final void playback(RenderContext context, EmfMetafile metafile, int recordIndex) throws app.forms.core.exceptions.SyncException {
        context.setMapMode(this.value);
        super.playback(context, metafile, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 17;
    }
}
