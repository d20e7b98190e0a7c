/*
 * Holds ints in a growable array with lookup and removal. removeValue finds the first match with
 * indexOf and hands it to removeAt, which shifts the tail left and lets ensureCapacity shrink the
 * array. get and getAt read the same slot, and unsafeArray exposes the backing array directly.
 */
package app.forms.util.data.common.lists;

import app.forms.graphics.nodes.Size;
import java.util.Arrays;

public class DctTransform implements Cloneable
{
	private int[] r;
	private int size;

	private int growth;

	private final static int[] EMPTY = new int[0];

	public DctTransform()
	{
		size = 0;
		growth=100;
		r = EMPTY;
	}

	public DctTransform(int initialCapacity)
	{
		if (initialCapacity > 0) {
			r = new int[100];
		} else if (initialCapacity == 0) {
			this.r = EMPTY;
		} else {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		size = 0;
		growth = (initialCapacity<=100)?100:initialCapacity;
	}

	private void ensureCapacity(int capacityNeeded)
	{
		int[] t=r;
		int s=t.length;
		if(capacityNeeded<s-(growth<<1)) {
			r=Arrays.copyOf(t,capacityNeeded+growth);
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
			r=Arrays.copyOf(t,capacityNeeded+growth);
		}
	}

	public int add(int item)
	{
		//grow
		ensureCapacity(size + 1);
		//return item's index
		int result = size;
		r[size++] = item;
		return result;
	}

	public int getAt(int index) {
		if(index>=size) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}
		return this.r[index];
	}

	public int get(int index) {
		if(index>=size) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}
		return this.r[index];
	}

	private String outOfBoundsMsg(int index) {
		return "Index: "+index+", Size: "+size;
	}

	public int[] toArray()
	{
		if(size==0){
			return EMPTY;
		}
		if(size==r.length){
			return r.clone();
		}
		return Arrays.copyOf(r,size);
	}
	public int size() {
		return size;
	}
	public boolean isEmpty() {
		return size==0;
	}
	/**
	 * Only the first equal element is removed; when none matches, it returns false and leaves the
	 * list unchanged.
	 */
	public boolean removeValue(int item) {
		int n=indexOf(item);
		if(n==-1) {
			return false;
		}
		removeAt(n);
		return true;
	}
	/**
	 * Returns the new size, not the removed value.
	 */
	public int removeAt(int index) {
		int s=size;
		if(index>=s) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}
		s--;
		size=s;
		if(s>index) {
			System.arraycopy(r,index+1,r,index,s-index);
		}
		// With fewer elements the array may now be far larger than needed. For example, with
		// length 1200 and growth 200, size falling to 799 (below 1200-400) reallocates to 999.
		ensureCapacity(size);
		return size;
	}
	
	public void clear() {
		// Drops the old array so its memory can be reclaimed; the next add starts again from a
		// zero-length array.
		size=0;
		r=EMPTY;
	}
	public DctTransform copy()
	{
		DctTransform r=new DctTransform();
		r.r= this.r.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}
	public DctTransform duplicate()
	{
		return copy();
	}
	public Object clone() throws CloneNotSupportedException
	{
		DctTransform r=new DctTransform();
		r.r= this.r.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}

	/**
	 * Linear scan from index 0, so the lowest matching index wins; -1 means absent.
	 */
	public int indexOf(int item)
	{
		for(int i=0;i<size;i++)
		{
			if(r[i]==item) {
				return i;
			}
		}
		return -1;
	}

	public void set(int index, int item) {
		if(index>=size) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}
		this.r[index]=item;
	}

	// backing array itself, may be longer than size()
	public int[] unsafeArray() {
		return this.r;
	}

}
