/*
 * Iterates an Object array in order, casting each element to T without a runtime check; remove is
 * not supported.
 */
package app.lib.core.base.data.array.flat;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.util.Iterator;

final class ObjectArrayIterator<T> implements Iterator<T> {

	private int index = -1;

	private Object[] array;

	public ObjectArrayIterator(Object[] values) {
		this.array = values;
	}

	@Override
	public final boolean hasNext() {
		return ++index < array.length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final T next() {
		// The cast is unchecked, so an element of the wrong type fails only where the caller uses
		// it as T.
		return (T) array[index];
	}

	@Override
	public final void remove() {
		throw new NotSupportedException();
	}

}
