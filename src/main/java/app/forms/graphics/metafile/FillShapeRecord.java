package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class FillShapeRecord extends RectRecord
{

    public FillShapeRecord()
    {
    }

    @Override
    public final void draw(Canvas2 canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        canvas2.fill(super.bounds);
        canvas2.stroke(super.bounds);
        super.draw(canvas2, emfmetafile, i);
    }

    @Override
    public final int getType()
    {
        return 43;
    }
}
