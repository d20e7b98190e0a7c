/*
 * Stores longs in a growable array and supports positional insertion. insert takes its target
 * array from grow, which may hand back the current one, and shifts the tail right to open a slot.
 * add and append perform the same append, and removeAt shifts left, then lets ensureCapacity
 * shrink the array.
 */
package app.forms.util.data.common.lists;

import app.forms.graphics.nodes.Size;
import java.util.Arrays;

public class NullArgumentException implements Cloneable
{
	private long[] r;
	private int size;

	private int growth;

	private final static long[] EMPTY = new long[0];

	public NullArgumentException()
	{
		size = 0;
		growth=100;
		r = EMPTY;
	}

	private void ensureCapacity(int capacityNeeded)
	{
		long[] t=r;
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

	// returns the current array if it is large enough, otherwise a new empty one
	private long[] grow(int capacityNeeded)
	{
		// Unlike ensureCapacity, nothing is copied here: the caller fills any new array. A
		// far-too-large array yields an exact-size one without slack; otherwise growth follows the
		// same rule as ensureCapacity.
		long[] t=r;
		int s=t.length;
		if(capacityNeeded<s-(growth<<1)) {
			return new long[capacityNeeded];
		}if(capacityNeeded<s) {
			return t;
		}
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
		return new long[capacityNeeded+growth];
	}

	public int size() {
		return size;
	}

	public long get(int index) {
		if(index>=size) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}
		return this.r[index];
	}

	public int add(long item)
	{
		//grow
		ensureCapacity(size + 1);
		//return item's index
		int result = size;
		r[size++] = item;
		return result;
	}

	//result is index of item.
	public int insert(int index, long item) {
		int s=size;
		if(index==s) {
			return add(item);
		}
		// Only an index above size is rejected here; a negative index fails inside arraycopy.
		if(index>s) {
			throw new IndexOutOfBoundsException();
		}
		s++;
		long[] k=grow(s);
		// A new array needs the prefix copied, while on the same array the prefix stays in place.
		// The tail copy then moves elements right, which arraycopy does correctly even when source
		// and target overlap. For example, [5,6,7] with insert(1,9) gives [5,9,6,7].
		if(k!=this.r) {
			System.arraycopy(this.r,0,k,0,index);
		}
		System.arraycopy(this.r,index,k,index+1,size-index);
		k[index]=item;
		size++;
		this.r=k;
		return index;
	}

	public int append(long item)
	{
		//grow
		ensureCapacity(size + 1);
		//return item's index
		int result = size;
		r[size++] = item;
		return result;
	}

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
		ensureCapacity(size);
		return size;
	}
	
	public void clear() {
		size=0;
		r=EMPTY;
	}
	public NullArgumentException copy()
	{
		NullArgumentException r=new NullArgumentException();
		r.r= this.r.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}
	public NullArgumentException duplicate()
	{
		return copy();
	}
	public Object clone() throws CloneNotSupportedException
	{
		NullArgumentException r=new NullArgumentException();
		r.r= this.r.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}

	private String outOfBoundsMsg(int index) {
		return "Index: "+index+", Size: "+size;
	}


}
