package app.forms.core.imaging.metafile.wmf.shapes;

import app.forms.core.graphics.metafile.wmf.records.PointArrayRecord;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

/**
 * WMF record 804 (0x0324), Polygon: a closed figure through the points, filled with the current
 * brush and outlined with the current pen.
 */
public final class PolygonDrawRecord extends PointArrayRecord {
    /**
     * The points are handed to the base class, which keeps them for drawing and writing.
     */
    public PolygonDrawRecord(final java.awt.Point[] points) {
        super(points);
    }

    public PolygonDrawRecord() {
    }

    @Override
    public int getRemaining() {
        // The WMF record type this class stands for (0x0324).
        return 804;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // The fill and outline come from the canvas's current brush and pen.
        canvas.drawPolygon(points);
        super.process(canvas, metafile, flags);
    }
}
