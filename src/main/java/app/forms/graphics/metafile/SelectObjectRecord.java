/*
 * EMF record type 45 whose playback builds an arc from the context state's arc mode, strokes that
 * shape, and then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
final class SelectObjectRecord extends ArcRecord7 {
    @Override
    public final void playback(RenderContext context, EmfMetafile metafile, int recordIndex) throws app.forms.core.exceptions.SyncException {
        context.strokeShape(toArc(context.state.arcMode, 0));
        super.playback(context, metafile, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 45;
    }
}
