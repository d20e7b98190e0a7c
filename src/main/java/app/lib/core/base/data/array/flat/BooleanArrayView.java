package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class BooleanArrayView<T extends Boolean> extends FlatArrayBase<Boolean> {

	/**
	 * The array is kept, not copied, so changes show through in both directions.
	 */
	private final boolean[] array;

	/**
	 * The data must be a boolean[], otherwise the cast throws ClassCastException.
	 */
	public BooleanArrayView(Object data) {
		super();
		this.array = (boolean[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed into the boolean slot.
	 */
	@Override
	public void set(int index, Boolean value) {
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
	public Iterator<Boolean> iterator() {
		return new BooleanArrayIterator(array);
	}

	/**
	 * Boxes the element; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Boolean getElement(int index) {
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
