package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class IntArrayView<T extends Integer> extends FlatArrayBase<Integer> {

	/**
	 * The array is kept, not copied, so changes show through in both directions.
	 */
	private final int[] array;

	/**
	 * The data must be an int[], otherwise the cast throws ClassCastException.
	 */
	public IntArrayView(Object data) {
		super();
		this.array = (int[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed.
	 */
	@Override
	public void set(int index, Integer value) {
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
	public Iterator<Integer> iterator() {
		return new IntArrayIterator(array);
	}

	/**
	 * Boxes the element; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Integer getElement(int index) {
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
