/*
 * Adapts a RecordLayer to the ChunkProcessor callback, passing each chunk along with the stored
 * layer to RecordLayer.handleChunk.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class CacheEvictionListener extends ChunkProcessor
{
	private RecordLayer cache;

	CacheEvictionListener(RecordLayer c)
	{
		cache = c;
	}

	@Override
	public final void handleChunk(Completable c)
	{
		RecordLayer.handleChunk(cache, c);
	}
}
