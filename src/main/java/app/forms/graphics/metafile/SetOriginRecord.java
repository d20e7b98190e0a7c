/*
 * On playback, sets the viewport origin to the record's stored origin point, then runs the
 * inherited playback; the record type is 12.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SetOriginRecord extends PointRecord2
{

    public SetOriginRecord()
    {
    }

    @Override
    public final void playback(RenderContext canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        canvas2.setViewportOrg(super.origin.x, super.origin.y);
        super.playback(canvas2, emfmetafile, i);
    }

    @Override
    public final int getRecordType()
    {
        return 12;
    }
}
