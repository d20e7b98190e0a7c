/*
 * Exposes an Object array as an indexed, iterable view without copying; reads and writes go
 * straight to the array held in the field.
 */
package app.lib.core.base.data.array.flat;

import java.util.Iterator;

public class ObjectArrayView<T> extends FlatArrayBase<T> {

	private Object[] array;

	private Class<T> componentType;

	public ObjectArrayView(Class<T> componentType, Object data) {
		super();
		this.array = (Object[]) data;
		this.componentType = componentType;
	}

	@Override
	public boolean createDefault() {
		return true;
	}

	@Override
	public Object getArray() {
		return array;
	}

	@Override
	public void set(int index, Object value) {
		// Writes into the wrapped array; a value whose runtime type the array cannot hold throws
		// ArrayStoreException.
		array[index] = value;
	}

	@Override
	public Iterator<T> iterator() {
		return new ObjectArrayIterator<T>(array);
	}

	@Override
	public Object get(int index) {
		return array[index];
	}

	@Override
	public int size() {
		return array.length;
	}

}
