/*
 * Record type 54 that, during playback, calls lineTo with its stored point and then defers to the
 * parent.
 */
package app.forms.graphics.metafile;

import java.awt.Point;
import app.forms.core.exceptions.SyncException;

final class PointRecord extends PointRecord6 {
    public PointRecord() {
    }

    /**
     * Builds the record from coordinates rather than from read bytes.
     */
    public PointRecord(int x, int y) {
        point = new Point(x, y);
    }

    @Override
    public final void playback(RenderContext canvas, EmfMetafile readEmf, int start) throws SyncException {
        canvas.lineTo(point.x, point.y);
        super.playback(canvas, readEmf, start);
    }

    @Override
    public final int getRecordType() {
        return 54;
    }
}
