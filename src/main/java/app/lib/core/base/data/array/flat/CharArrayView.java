package app.lib.core.base.data.array.flat;

import java.util.Iterator;

/**
 * This class implements a simple view on the primitive Java arrays without any
 * copying to save memory.
 * 
 */
public class CharArrayView<T extends Character> extends FlatArrayBase<Character> {

	/**
	 * The array is kept, not copied, so changes show through in both directions.
	 */
	private final char[] array;

	/**
	 * The data must be a char[], otherwise the cast throws ClassCastException.
	 */
	public CharArrayView(Object data) {
		super();
		this.array = (char[]) data;
	}

	/**
	 * A null value throws NullPointerException when it is unboxed.
	 */
	@Override
	public void set(int index, Character value) {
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
	public Iterator<Character> iterator() {
		return new CharArrayIterator(array);
	}

	/**
	 * Boxes the element; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Character getElement(int index) {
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
