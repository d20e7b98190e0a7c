/*
 * EMF record type 13 whose playback writes its point into the context's graphics state x and y,
 * changing that shared state object in place, and then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
final class PathOriginRecord extends PointRecord2 {
    @Override
    public final void playback(RenderContext context, EmfMetafile metafile, int recordIndex) throws app.forms.core.exceptions.SyncException {
        int x = this.origin.x;
        int y = this.origin.y;
        GraphicsState pathState = context.state;
        pathState.x = x;
        pathState.y = y;
        super.playback(context, metafile, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 13;
    }
}
