package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class FloatArrayView<T extends Float> extends FlatArrayBase<Float> {

	private final float[] array;

	/**
	 * The data must be a float[], otherwise the cast throws ClassCastException. The array is kept,
	 * not copied, so writes here and by the caller are seen by both.
	 */
	public FloatArrayView(Object data) {
		super();
		this.array = (float[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed into the float slot.
	 */
	@Override
	public void set(int index, Float value) {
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
	
	/**
	 * Each call gives a fresh iterator starting before the first element.
	 */
	@Override
	public Iterator<Float> iterator() {
		return new FloatArrayIterator(array);
	}
	
	/**
	 * Boxes the primitive; an index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
	 */
	public Float getElement(int index) {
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
