/*
 * Adapts a RecordLayer to the ChunkProcessor callback, passing each received chunk along with the
 * stored layer to RecordLayer.handleCompleted.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class CacheReplaceListener extends ChunkProcessor
{
	private RecordLayer cache;

	CacheReplaceListener(RecordLayer c)
	{
		cache = c;
	}

	@Override
	public final void handleChunk(Completable c)
	{
		RecordLayer.handleCompleted(cache, c);
	}
}
