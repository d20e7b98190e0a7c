/*
 * Runs a SortedListEnumerator's inverseBlockCache as the work of an AsyncTask2.
 */
package app.forms.core.impl.model.codes;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.common.runtime.interop.system.core.DeferredValue;
import library.imaging.format.internal.file.photoshop.tasks.AsyncTask2;

final class ForwardingTask extends AsyncTask2
{
    private AbstractElement.SortedListEnumerator target;

    ForwardingTask(AbstractElement.SortedListEnumerator target, DeferredValue lockedTask, ChunkProcessor chunkProcessor, Object fileReference)

    {
        // lockedTask, chunkProcessor and fileReference go unchanged to the base task; only target
        // is kept here.
        super(lockedTask, chunkProcessor, fileReference);
        this.target = target;
    }

    @Override
    public final void doWork()
    {
        // Any exception the enumerator throws leaves doWork unchanged.
        target.inverseBlockCache();
    }
}
