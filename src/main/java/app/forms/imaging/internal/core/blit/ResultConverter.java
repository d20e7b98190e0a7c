package app.forms.imaging.internal.core.blit;

import app.forms.engine.impl.base.function.Function1;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import imaging.sdk.core.framework.internal.shared.processing.IntArrayState;

/**
 * Turns a buffer chunk into a state holding its ints and the chunk's lock.
 */
final class ResultConverter extends Function1<BufferChunk<Integer>, IntArrayState> {
	@Override
	public final Object apply(Object chunk) {
		BufferChunk<Object> buffer = (BufferChunk<Object>) chunk;
		return new IntArrayState(buffer.asInts(), buffer.lock);
	}
}
