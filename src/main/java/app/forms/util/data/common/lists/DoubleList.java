package app.forms.util.data.common.lists;

import java.util.Arrays;

/**
 * Growable list of primitive doubles; only the first size slots of the backing array hold items.
 */
public class DoubleList
{
	private double[] a;
	private int size;

	public DoubleList() {
		this(10);
	}

	public DoubleList(int initialCapacity) {
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		a = new double[initialCapacity];
		size = 0;
	}

	/** Appends the item and returns its index. */
	public int add(double item)
	{
		if (size == a.length) {
			// Math.max keeps growth going for a list built with capacity 0, since doubling 0 stays
			// 0; a full array of 10 grows to 20.
			a = Arrays.copyOf(a, Math.max(10, a.length * 2));
		}
		a[size] = item;
		return size++;
	}

	public double get(int index)
	{
		checkIndex(index);
		return a[index];
	}

	public void set(int index, double item)
	{
		checkIndex(index);
		a[index] = item;
	}

	public int size()
	{
		return size;
	}

	private void checkIndex(int index)
	{
		// Valid indexes run from 0 to size - 1; slots past size are spare capacity.
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}
}
