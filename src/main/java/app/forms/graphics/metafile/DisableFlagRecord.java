/*
 * A record with no payload whose playback clears the render context's pathOpen flag before the
 * inherited playback runs; it reports record type 60.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class DisableFlagRecord extends NullPayloadRecord
{

    DisableFlagRecord()
    {
    }

    @Override
    public final void playback(RenderContext canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        canvas2.pathOpen = false;
        super.playback(canvas2, emfmetafile, i);
    }

    @Override
    public final int getRecordType()
    {
        return 60;
    }
}
