/*
 * Adapts a RecordLayer to the ChunkProcessor callback, passing each received entry along with the
 * stored layer to RecordLayer.handleChunk.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class CacheStoreListener extends ChunkProcessor
{
	private RecordLayer cache;

	CacheStoreListener(RecordLayer c)
	{
		cache = c;
	}

	@Override
	public final void handleChunk(Completable entry)
	{
		RecordLayer.handleChunk(cache, entry);
	}
}
