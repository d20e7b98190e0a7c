/*
 * Passes the inherited point array to the canvas's drawPolyline, then continues with the base
 * processing.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Point;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;

final public class PolygonRecord extends PointArrayRecord
{
    public PolygonRecord()
    {
    }

    public PolygonRecord(final Point[] points)
    {
        super(points);
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        // points is null unless read has run or the array constructor was used.
        canvas.drawPolyline(points);
        super.process(canvas, session, index);
    }

    @Override
    final public int getRemaining()
    {
        return 805;
    }
}
