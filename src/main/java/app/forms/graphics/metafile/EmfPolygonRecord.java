/*
 * Keeps a point list and bounds from PolygonRecord2, and on playback passes the points to
 * renderContext.polyBezierTo before the base playback; record type 5.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;

final class EmfPolygonRecord extends PolygonRecord2 {
	public EmfPolygonRecord() {}
	
    /**
     * Stores the given array and rectangle references without copying them.
     */
    public EmfPolygonRecord(Point[] points, Rectangle bounds) {
        this.pnts = points;
        this.bounds = bounds;
    }

    @Override
    public final void playback(RenderContext renderContext, EmfMetafile img, int recordIndex) throws SyncException {
    	renderContext.polyBezierTo(pnts);
        super.playback(renderContext, img, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 5;
    }
}
