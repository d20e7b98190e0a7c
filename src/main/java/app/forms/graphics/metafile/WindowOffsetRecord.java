/*
 * On render, moves the window origin by the record's point, added to the current origin, then runs
 * the inherited render; the record type is 527.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class WindowOffsetRecord extends EmfPointRecordBase
{

    @Override
    public final void render(RenderContext canvas2, WmfImage wmfimage, int i)
        throws SyncException
    {
        int j = super.point.x;
        int k = super.point.y;
        // For example, an origin of (100, 50) and a point of (-10, 20) give a new origin of (90,
        // 70).
        canvas2.setWindowOrg(canvas2.state.windowOrg.x + j, canvas2.state.windowOrg.y + k);
        super.render(canvas2, wmfimage, i);
    }

    @Override
    public final short getRecordType()
    {
        return 527;
    }
}
