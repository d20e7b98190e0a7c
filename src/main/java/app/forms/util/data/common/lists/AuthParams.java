/*
 * Collects bytes in a growing buffer. add and append grow with slack through ensureCapacity, while
 * appendAll, addAll, pushAll and insert resize to the exact new total. toArray and toArrayAndClear
 * hand out the bytes trimmed to size.
 */
package app.forms.util.data.common.lists;

import java.util.Arrays;

public class AuthParams implements Cloneable
{
	private byte[] s;
	private int size;

	private int growth;

	private final static byte[] EMPTY = new byte[0];
	
	public AuthParams() {
		size = 0;
		growth=100;
		s=EMPTY;
	}

	public AuthParams(int initialCapacity) {
		if (initialCapacity > 0) {
			s = new byte[100];
		} else if (initialCapacity == 0) {
			this.s = EMPTY;
		} else {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		size = 0;
		growth = (initialCapacity<=100)?100:initialCapacity;
	}

	/**
	 * arr itself becomes the backing array, not a copy, and growth starts at 0 rather than 100
	 * until an add raises it.
	 */
	public AuthParams(byte[] arr) {
		s=arr;
		size=arr.length;
	}

	private void ensureCapacity(int capacityNeeded)
	{
		byte[] t=s;
		int s=t.length;
		if(capacityNeeded<s-(growth<<1)) {
			this.s=Arrays.copyOf(t,capacityNeeded+growth);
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
			this.s=Arrays.copyOf(t,capacityNeeded+growth);
		}
	}
	
	public void appendAll(byte[] arr, int offset, int length) {
		// A sum past Integer.MAX_VALUE wraps negative, and this check turns that into an exception
		// before any copy.
		int z=size+length;
		if(z<0) {
			throw new ArrayIndexOutOfBoundsException("Too large length!");
		}
		// Grows to exactly the new size with no growth slack, so each call that overflows the
		// array reallocates.
		if(z>s.length) {
			s=Arrays.copyOf(s,z);
		}
		System.arraycopy(arr,offset,s,size,length);
		size=z;
	}

	public int add(byte item)
	{
		ensureCapacity(size+1);
		int r=size;
		s[size++]=item;
		return r;
	}
	public int append(byte item)
	{
		ensureCapacity(size + 1);
		int r=size;
		s[size++]=item;
		return r;
	}
	public void clear()
	{
		size = 0;
		s=EMPTY;
	}
	public AuthParams copy()
	{
		AuthParams r=new AuthParams();
		r.s=s.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}
	public AuthParams duplicate()
	{
		return copy();
	}
	public Object clone() throws CloneNotSupportedException
	{
		AuthParams r=new AuthParams();
		r.s=s.clone();
		r.size=size;
		r.growth=growth;
		return r;
	}

	public byte[] toArray() {
		if(size==0){
			return EMPTY;
		}
		if(size==s.length){
			return s.clone();
		}
		return Arrays.copyOf(s,size);
	}
	public void addAll(byte[] arr) {
		int z=size+arr.length;
		if(z<0) {
			throw new ArrayIndexOutOfBoundsException("Too large length!");
		}
		if(z>s.length) {
			s=Arrays.copyOf(s,z);
		}
		System.arraycopy(arr,0,s,size,arr.length);
		size=z;
	}
	public void pushAll(byte[] arr) {
		int z=size+arr.length;
		if(z<0) {
			throw new ArrayIndexOutOfBoundsException("Too large length!");
		}
		if(z>s.length) {
			s=Arrays.copyOf(s,z);
		}
		System.arraycopy(arr,0,s,size,arr.length);
		size=z;
	}

	public byte[] toArrayAndClear() {
		// When the array is exactly full it is returned itself, not copied; the list drops its
		// reference first, so later adds cannot write into it.
		byte[] arr=s;
		int sz=size;
		s=EMPTY;
		size=0;
		if(sz==arr.length) {
			return arr;
		}
		return Arrays.copyOf(arr,sz);
	}

	public void insert(int index, byte[] arr) {
		int sz=size;
		int z=sz+arr.length;
		if(z<0) {
			throw new ArrayIndexOutOfBoundsException("Too large length!");
		}
		byte[] old=s;
		// Too small: build a fresh exact-size array from the prefix, the inserted bytes, then the
		// tail. For example, [1,2,3] with insert(1,[9]) gives [1,9,2,3].
		if(z>old.length) {
			s=new byte[z];
			System.arraycopy(old,0,s,0,index);
			System.arraycopy(arr,0,s,index,arr.length);
			System.arraycopy(old,index,s,index+arr.length,size-index);
		}else {
			// With room to spare, the tail must shift right before arr is copied in, or the copy
			// would overwrite it.
			System.arraycopy(old,index,old,index+arr.length,sz-index);
			System.arraycopy(arr,0,s,index,arr.length);
		}
		size=z;
	}

	public int size() {
		return size;
	}
}
