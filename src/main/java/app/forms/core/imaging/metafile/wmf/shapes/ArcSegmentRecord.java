package app.forms.core.imaging.metafile.wmf.shapes;

import app.forms.core.graphics.metafile.wmf.records.ArcBaseRecord;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.geom.Arc2D;

/**
 * WMF record 2071 (0x0817), Arc: an open elliptical arc, outlined with the current pen and never
 * filled (Pie and Chord are the filled forms).
 */
public final class ArcSegmentRecord extends ArcBaseRecord {
    /**
     * The rectangle bounds the ellipse. The start and end points set where the open arc begins and
     * ends.
     */
    public ArcSegmentRecord(final java.awt.Rectangle rectangle, final java.awt.Point startPoint, final java.awt.Point endPoint) {
        super(rectangle, startPoint, endPoint);
    }

    public ArcSegmentRecord() {
    }

    @Override
    public int getRemaining() {
        // The WMF record type this class stands for (0x0817).
        return 2071;
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        // WMF has no arc-direction record, so arcs run in the GDI default direction
        // (counterclockwise, 1).
        Arc2D.Float arc = createArc(1, Arc2D.OPEN);
        // The arc is added only when hasFontChanged reports true. Either way, the record still
        // reaches the base processing.
        if (canvas.hasFontChanged()) {
            canvas.appendShape(arc);
        }
        super.process(canvas, metafile, flags);
    }
}
