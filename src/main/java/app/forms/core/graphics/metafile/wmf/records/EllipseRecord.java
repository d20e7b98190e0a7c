/*
 * Renders an ellipse record: the inherited bounding rectangle becomes an Ellipse2D inscribed in
 * it. The ellipse is filled unless transparent, and is also appended as a shape after a font
 * change reported by the canvas, before the base processing runs.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.RectangleType;

final public class EllipseRecord extends RectangleType
{
    public EllipseRecord()
    {
    }

    public EllipseRecord(final Rectangle rectangle)
    {
        super(rectangle);
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        // The ellipse copies the rectangle's coordinates, so a rectangle at 0,0 of size 20 by 10
        // gives an ellipse with radii 10 and 5, centred at 10,5.
        final Ellipse2D.Float ellipse = new Ellipse2D.Float(rectangle.x, rectangle.y, rectangle.width,
            rectangle.height);
        canvas.fillIfNotTransparent(ellipse);
        if (canvas.hasFontChanged()) canvas.appendShape(ellipse);
        super.process(canvas, session, index);
    }

    @Override
    final public int getRemaining()
    {
        return 1048;
    }
}
