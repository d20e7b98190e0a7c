/*
 * Iterates a boolean array front to back, boxing each value; hasNext advances the index that next
 * reads, so call hasNext exactly once before each next.
 */
package app.lib.core.base.data.array.flat;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.util.Iterator;

final class BooleanArrayIterator implements Iterator {

	private int index = -1;

	private boolean[] array;

	public BooleanArrayIterator(boolean[] values) {
		this.array = values;
	}

	@Override
	public final boolean hasNext() {
		return ++index < array.length;
	}

	@Override
	public final Object next() {
		return array[index];
	}

	@Override
	public final void remove() {
		throw new NotSupportedException();
	}

}
