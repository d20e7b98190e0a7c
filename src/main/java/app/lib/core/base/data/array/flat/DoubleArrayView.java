package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class DoubleArrayView<T extends Double> extends FlatArrayBase<Double> {

	/**
	 * The array is kept, not copied, so changes show through in both directions.
	 */
	private final double[] array;

	/**
	 * The data must be a double[], otherwise the cast throws ClassCastException.
	 */
	public DoubleArrayView(Object data) {
		super();
		this.array = (double[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed.
	 */
	@Override
	public void set(int index, Double value) {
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
	public Iterator<Double> iterator() {
		return new DoubleArrayIterator(array);
	}

	/**
	 * Boxes the element; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Double getElement(int index) {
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
