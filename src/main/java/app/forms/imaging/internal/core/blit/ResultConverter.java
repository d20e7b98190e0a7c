/*
 * Maps a buffer chunk to a codec built from the chunk's int view and its lock; BlitOperation keeps
 * one shared instance as its converter.
 */
package app.forms.imaging.internal.core.blit;

import app.forms.engine.impl.base.function.Function1;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.core.imaging.internal.runtime.helpers.EmfPlusIntArrayCodec;

final class ResultConverter extends Function1<BufferChunk<Integer>, EmfPlusIntArrayCodec> {
	@Override
	public final Object apply(Object chunk) {
		BufferChunk<Object> buffer = (BufferChunk<Object>) chunk;
		return new EmfPlusIntArrayCodec(buffer.asInts(), buffer.lock);
	}
}
