/*
 * Collects floats in a growable array. add and append both push one value through ensureCapacity,
 * addAll copies a whole array in at once, and toArray returns the contents trimmed to size.
 */
package app.forms.util.data.common.lists;

import java.util.Arrays;

public class FloatList implements Cloneable
{
	private float[] a;
	private int size;

	private int growth;

	private final static float[] EMPTY = new float[0];
	
	public FloatList() {
		size = 0;
		growth=100;
		a=EMPTY;
	}

	public FloatList(int initialCapacity) {
		if (initialCapacity > 0) {
			a = new float[100];
		} else if (initialCapacity == 0) {
			a = EMPTY;
		} else {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		size = 0;
		growth = (initialCapacity<=100)?100:initialCapacity;
	}

	private void ensureCapacity(int capacityNeeded)
	{
		float[] t=a;
		int s=t.length;
		// Shrinks when far over capacity and grows with slack when full; when capacityNeeded lies
		// between these, the array is kept as is.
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
	
	public int add(float item)
	{
		//grow
		ensureCapacity(size+1);
		//return item's index
		int r=size;
		a[size++]=item;
		return r;
	}
	public void addAll(float[] arr) {
		int z=size+arr.length;
		if(z<0) {
			throw new ArrayIndexOutOfBoundsException("Too large length!");
		}
		// Resizes to exactly size+arr.length with no slack, so the next add triggers another
		// reallocation.
		if(z>a.length) {
			a=Arrays.copyOf(a,z);
		}
		System.arraycopy(arr,0,a,size,arr.length);
		size=z;
	}
	public void clear()
	{
		size = 0;
		a=EMPTY;
	}
	public int append(float item)
	{
		ensureCapacity(size + 1);
		int r=size;
		a[size++]=item;
		return r;
	}
	public FloatList copy()
	{
		FloatList r=new FloatList();
		r.a=a.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}
	public FloatList duplicate()
	{
		return copy();
	}
	public Object clone() throws CloneNotSupportedException
	{
		FloatList r=new FloatList();
		r.a=a.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}

	public float[] toArray() {
		// An empty list returns the shared zero-length array, and a full one is cloned, so callers
		// never get the backing array.
		if(size==0){
			return EMPTY;
		}
		if(size==a.length){
			return a.clone();
		}
		return Arrays.copyOf(a,size);
	}
}
