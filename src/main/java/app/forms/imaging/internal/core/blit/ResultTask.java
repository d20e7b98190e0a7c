/*
 * Produces a sequence of codecs, one per chunk of the owner's cache buffer, by passing the
 * buffer's full-range sub-buffer through the shared converter.
 */
package app.forms.imaging.internal.core.blit;

import app.forms.engine.impl.base.function.Supplier;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.core.imaging.internal.runtime.helpers.EmfPlusIntArrayCodec;
import app.forms.toolkit.engine.core.iteration.Iterables;
import app.forms.core.collections.Traversable;

final class ResultTask extends Supplier<Traversable<EmfPlusIntArrayCodec>> {
	private BlitOperation owner;

	ResultTask(BlitOperation owner) {
		this.owner = owner;
	}

	@Override
	public final Object get() {
		Class<EmfPlusIntArrayCodec> stateClass = EmfPlusIntArrayCodec.class;
		// Reads the owner's buffer when get runs, not when the task is built.
		BufferProxy<Integer> buffer = this.owner.intSource;

		return Iterables.wrap(stateClass, buffer.subBuffer(0, buffer.size(), false, false)).transform(BlitOperation.converter);
	}
}
