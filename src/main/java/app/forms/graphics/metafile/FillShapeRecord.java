/*
 * Plays back the inherited rectangle bounds by filling them and then stroking them, so the outline
 * is drawn over the fill, and then runs the inherited playback; the record type is 43.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class FillShapeRecord extends RectRecord
{

    public FillShapeRecord()
    {
    }

    @Override
    public final void playback(RenderContext canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        canvas2.fillShape(super.bounds);
        canvas2.strokeShape(super.bounds);
        super.playback(canvas2, emfmetafile, i);
    }

    @Override
    public final int getRecordType()
    {
        return 43;
    }
}
