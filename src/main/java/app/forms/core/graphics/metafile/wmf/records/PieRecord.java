/*
 * Draws a pie record from the inherited bounds and angle points as an Arc2D of type CHORD. The
 * shape is filled unless transparent and appended as a shape when the canvas reports a font
 * change.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.geom.Arc2D;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;

final public class PieRecord extends ArcBaseRecord
{
    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        // Fill mode 1 sweeps counterclockwise from the start angle to the end angle.
        final Arc2D.Float arc = createArc(1, Arc2D.CHORD);
        canvas.fillIfNotTransparent(arc);
        if (canvas.hasFontChanged()) canvas.appendShape(arc);
        super.process(canvas, session, index);
    }

    @Override
    final public int getRemaining()
    {
        return 2096;
    }
}
