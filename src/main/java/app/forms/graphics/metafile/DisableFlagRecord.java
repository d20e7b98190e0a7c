package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class DisableFlagRecord extends NullPayloadRecord
{

    DisableFlagRecord()
    {
    }

    @Override
    public final void draw(Canvas2 canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        canvas2.enabled = false;
        super.draw(canvas2, emfmetafile, i);
    }

    @Override
    public final int getType()
    {
        return 60;
    }
}
