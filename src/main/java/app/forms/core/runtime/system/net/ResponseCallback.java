/*
 * On completion, reads a value through owner.blockCache.dcCoefficients into blockCache.pending,
 * then finishes owner.stream. A ManagedException from either step goes to owner.stream.onError
 * instead, so finish runs only after a successful read.
 */
package app.forms.core.runtime.system.net;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class ResponseCallback extends ChunkProcessor
{
    private OwnerContext owner;
    
    ResponseCallback(OwnerContext owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onComplete(Completable result)
    {
        try
        {
            owner.blockCache.pending = owner.blockCache.dcCoefficients.read(
                owner.blockCache.addListener, false, result);
            owner.stream.finish(false);
        }
        catch(ManagedException ex)
        {
            owner.stream.onError(false, ex);
        }
    }
}
