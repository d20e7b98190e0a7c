/*
 * Plays back an arc-based record by building an Arc2D from the current arc mode, filling it and
 * then outlining it, and then running the inherited playback; it reports record type 46.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.geom.Arc2D;

final class ArcRecord3 extends ArcRecord7
{

    ArcRecord3()
    {
    }

    @Override
    public final void playback(RenderContext canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        Arc2D.Float arc2d = toArc(canvas2.state.arcMode, 1);
        canvas2.fillShape(arc2d);
        canvas2.strokeShape(arc2d);
        super.playback(canvas2, emfmetafile, i);
    }

    @Override
    public final int getRecordType()
    {
        return 46;
    }
}
