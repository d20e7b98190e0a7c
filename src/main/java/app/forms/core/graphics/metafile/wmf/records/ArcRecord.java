/*
 * Draws an arc record as a pie-shaped Arc2D built from the inherited bounds and points. It fills
 * the shape unless the fill is transparent, also appends it when the canvas reports a font change,
 * and then hands on to the base processing.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;

final public class ArcRecord extends ArcBaseRecord
{
    public ArcRecord()
    {
    }

    public ArcRecord(final Rectangle rectangle, final Point startPoint, final Point endPoint)
    {
        super(rectangle, startPoint, endPoint);
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        // Fill mode 1 gives a counterclockwise sweep from the start point's angle to the end
        // point's.
        final Arc2D.Float arc = createArc(1, Arc2D.PIE);
        canvas.fillIfNotTransparent(arc);
        if (canvas.hasFontChanged()) canvas.appendShape(arc);
        super.process(canvas, session, index);
    }

    @Override
    final public int getRemaining()
    {
        return 2074;
    }
}
