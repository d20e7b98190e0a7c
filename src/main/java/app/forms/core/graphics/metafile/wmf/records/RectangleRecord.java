/*
 * Renders a rectangle record straight from the inherited bounds. It is filled unless transparent,
 * also appended as a shape after a font change reported by the canvas, and then the base
 * processing runs.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Rectangle;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.RectangleType;

final public class RectangleRecord extends RectangleType
{
    public RectangleRecord()
    {
    }

    public RectangleRecord(final Rectangle rectangle)
    {
        super(rectangle);
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        // The Rectangle itself is passed as the shape, with no conversion to float geometry.
        canvas.fillIfNotTransparent(rectangle);
        if (canvas.hasFontChanged()) canvas.appendShape(rectangle);
        super.process(canvas, session, index);
    }

    @Override
    final public int getRemaining()
    {
        return 1051;
    }
}
