/*
 * Keeps doubles in a growable array; add appends through ensureCapacity, get and set touch only
 * slots below size, and copy, duplicate and clone each give an independent list with its own
 * array.
 */
package app.forms.util.data.common.lists;

import app.forms.graphics.nodes.Size;
import java.util.Arrays;

public class Action implements Cloneable
{
	private double[] a;
	private int size;

	private int growth;

	private final static double[] EMPTY = new double[0];

	public Action()
	{
		size = 0;
		growth=100;
		a = EMPTY;
	}
	public Action(int initialCapacity)
	{
		if (initialCapacity > 0) {
			a = new double[100];
		} else if (initialCapacity == 0) {
			a = EMPTY;
		} else {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		size = 0;
		growth = (initialCapacity<=100)?100:initialCapacity;
	}

	/**
	 * Reallocates to capacityNeeded+growth when capacityNeeded reaches the length, or when it
	 * falls below length minus twice growth. growth rises to capacityNeeded/5 when that is larger,
	 * and drops toward it (never under 100) only while above 100. From empty with growth 100, the
	 * first add makes 101 slots and the add at size 101 makes 202.
	 */
	private void ensureCapacity(int capacityNeeded)
	{
		double[] t=a;
		int s=t.length;
		if(capacityNeeded<s-(growth<<1)) {
			a=Arrays.copyOf(t,capacityNeeded+growth);
		}else if(capacityNeeded>=s) {
			int x=capacityNeeded/5;
			if(growth<x) {
				growth=x;
			}else if(growth>x) {
				if(growth>100) {
					if(x<100) {
						x=100;
					}
					growth=x;
				}
			}
			a=Arrays.copyOf(t,capacityNeeded+growth);
		}
	}

	public int add(double item)
	{
		//grow
		ensureCapacity(size + 1);
		//return item's index
		int r = size;
		a[size++] = item;
		return r;
	}

	/**
	 * Only the upper bound is checked; a negative index fails in the array access itself.
	 */
	public double get(int index) {
		if(index >= size) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}
		return a[index];
	}

	private String outOfBoundsMsg(int index) {
		return "Index: "+index+", Size: "+size;
	}

	public int size() {
		return size;
	}

	public Action copy()
	{
		Action r=new Action();
		r.a=a.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}
	public Action duplicate()
	{
		return copy();
	}
	public Object clone() throws CloneNotSupportedException
	{
		Action r=new Action();
		r.a=a.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}

	public void set(int index, double v) {
		if(index>=size) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}
		this.a[index]=v;
	}
}
