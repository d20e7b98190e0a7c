package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class LongArrayView<T extends Long> extends FlatArrayBase<Long> {

	/**
	 * The array is kept, not copied, so changes show through in both directions.
	 */
	private final long[] array;

	/**
	 * The data must be a long[], otherwise the cast throws ClassCastException.
	 */
	public LongArrayView(Object data) {
		super();
		this.array = (long[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed.
	 */
	@Override
	public void set(int index, Long value) {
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
	public Iterator<Long> iterator() {
		return new LongArrayIterator(array);
	}
	
	/**
	 * Boxes the element; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Long getElement(int index) {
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
