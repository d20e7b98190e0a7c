/*
 * On render, draws the inherited point array as a polyline through the render context, then runs
 * the inherited render; the record type is 805.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class SetPointsRecord extends PointArrayRecord
{

    public SetPointsRecord()
    {
    }

    @Override
    public final void render(RenderContext canvas2, WmfImage wmfimage, int i)
        throws SyncException
    {
        canvas2.drawPolyline(super.points);
        super.render(canvas2, wmfimage, i);
    }

    @Override
    public final short getRecordType()
    {
        return 805;
    }
}
