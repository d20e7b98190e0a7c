package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class ShortArrayView<T extends Short> extends FlatArrayBase<Short> {

	/**
	 * The array is kept, not copied, so changes show through in both directions.
	 */
	private final short[] array;

	/**
	 * The data must be a short[], otherwise the cast throws ClassCastException.
	 */
	public ShortArrayView(Object data) {
		super();
		this.array = (short[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed.
	 */
	@Override
	public void set(int index, Short value) {
		array[index] = value;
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
	public Iterator<Short> iterator() {
		return new ShortArrayIterator(array);
	}

	/**
	 * Boxes the element; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Short getElement(int index) {
		return array[index];
	}

	@Override
	public Object get(int index) {
		return getElement(index);
	}

	@Override
	public int size() {
		return array.length;
	}

}
