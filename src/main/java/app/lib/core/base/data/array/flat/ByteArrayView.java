package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class ByteArrayView<T extends Byte> extends FlatArrayBase<Byte> {

	/**
	 * The array is kept, not copied, so changes show through in both directions.
	 */
	private final byte[] array;

	/**
	 * The data must be a byte[], otherwise the cast throws ClassCastException.
	 */
	public ByteArrayView(Object data) {
		super();
		this.array = (byte[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed.
	 */
	@Override
	public void set(int index, Byte value) {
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
	public Iterator<Byte> iterator() {
		return new ByteArrayIterator(array);
	}

	/**
	 * Boxes the element; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Byte getElement(int index) {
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
