/*
 * Record type 86 that draws its points as a polygon during playback, then runs the parent's
 * playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class StateRecord extends PolyRecordBase {
    public StateRecord() {
    }

    @Override
    public final void playback(RenderContext canvas, EmfMetafile readEmf, int start) throws SyncException {
        canvas.drawPolygon(points);
        super.playback(canvas, readEmf, start);
    }

    @Override
    public final int getRecordType() {
        return 86;
    }
}
