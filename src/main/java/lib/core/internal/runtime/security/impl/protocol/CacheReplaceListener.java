package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class CacheReplaceListener extends ChunkProcessor
{
	private BlockCodec cache;

	CacheReplaceListener(BlockCodec c)
	{
		cache = c;
	}

	@Override
	public final void handleChunk(Completable c)
	{
		BlockCodec.handleReplaced(cache, c);
	}
}
