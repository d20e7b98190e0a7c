/*
 * Holds a bundle of coder settings, counters and scratch arrays that other code reads and writes
 * through accessors, with the create factory as the way to get an instance whose arrays are
 * allocated and defaults set. A plain constructor call leaves every array null and every number
 * zero, so getValues, getIndexes and the other array getters would return null. The array getters
 * hand out the live arrays, so a caller's writes change this context for every other holder.
 */
package app.forms.imaging.jpeg2000.codec.model;

import app.forms.lib.pdf.PdfWriter;

public class CoderContext  { 
	private float[] floatBuffer;
	private int length;
	private boolean enabled;
	private byte mode;
	private int size;
	private boolean dirty;
	private int index;
	private int depth;
	private int lastDepth;
	private boolean active;
	private int end;
	private int offset;
	private boolean marked;
	private int base;
	private int[] intArray;
	private String[] names;
	private int total;
	private int step;
	private int count;
	private int span;
	private CoderState[] rules;
	private long ticks;
	private boolean ready;
	/**
	 * Writer supplied through setSource; null until that call.
	 */
	private PdfWriter source;
	private int repeat;
	private int month;
	private boolean flagged;
	private int start;
	private int[] intBuffer;
	private int limitValue;
	private int limit;
	private int delta;
	private int lastIndex;
	private int shift;
	private float[] values;
	private int capacity;
	private int[] indexes;
	private int width;
	private int level;
 
	/**
	 * Allocates the working arrays before setting defaults, because getValues()[0] is written
	 * further down and needs values to exist. Sizes: 33 ints for intBuffer and indexes, 100 floats
	 * for values and floatBuffer, and 32 CoderState slots in rules, each slot null until filled.
	 */
	public static CoderContext create() { 
		CoderContext object = new CoderContext(); 
 
		object.intBuffer = new int[33];
		object.indexes = new int[33];
		object.values = new float[0x64];
		object.floatBuffer = new float[0x64];
		object.rules = new CoderState[0x20];
		object.delta = 0;
		object.depth = 0;
		object.limitValue = 6;
		object.capacity = 0x40;
		object.level = 0x40;
		object.start = 0;
		// base, lastIndex and lastDepth start at -1 rather than zero, so getBase returns -1 on a
		// fresh context.
		object.base = -1;
		object.repeat = 1;
		object.step = 1;
		object.enabled = false;
		object.lastIndex = -1;
		object.lastDepth = -1;
		object.getValues()[0] = 0f;
		object.length = 0;
		object.total = 0;
		object.month = 0;
		object.index = 0;
		object.dirty = false;
		// length and total are set to 0 above and then to 1 here; the later writes win, so a fresh
		// context reports 1 for both.
		object.length = 1;
		object.total = 1;

		return object; 
	}
 
	public	int getCapacity() { 
		return this.capacity; 
	}
 
	public	float[] getFloatBuffer() { 
		return this.floatBuffer; 
	}
 
	public	void setDepth(int depth) { 
		this.depth = depth; 
	}
 
	public	int getCount() { 
		return this.count; 
	}
 
	public	byte getMode() { 
		return this.mode; 
	}
 
	public	int getIndex() { 
		return this.index; 
	} 
 
	public	void setMode(byte mode) { 
		this.mode = mode; 
	}
 
	public	int getLimit() { 
		return this.limit; 
	}
 
	public	void setNames(String[] names) { 
		this.names = names; 
	}
 
	public	int getDepth() { 
		return this.depth; 
	}
 
	public	void setSource(PdfWriter source) { 
		this.source = source; 
	}
 
	public	int getTotal() { 
		return this.total; 
	}
 
	public	boolean isReady() { 
		return this.ready; 
	}
 
	public	int getWidth() { 
		return this.width; 
	}
 
	public	void setFlagged(boolean flagged) { 
		this.flagged = flagged; 
	}
 
	public	int getOffset() { 
		return this.offset; 
	}
 
	public	int getStart() { 
		return this.start; 
	}
 
	public	int getEnd() { 
		return this.end; 
	}
 
	public	CoderState[] getRules() { 
		return this.rules; 
	}
 
	public	int[] getIntArray() { 
		return this.intArray; 
	}
 
	public	PdfWriter getSource() { 
		return this.source; 
	}
 
	public	void setLength(int length) { 
		this.length = length; 
	}
 
	public	int getBase() { 
		return this.base; 
	}
 
	public	int getLength() { 
		return this.length; 
	}
 
	public	float[] getValues() { 
		return this.values; 
	}
 
	public	int getSize() { 
		return this.size; 
	}
 
	public	int getDelta() { 
		return this.delta; 
	}
 
	public	boolean isMarked() { 
		return this.marked; 
	} 
 
	public	String[] getNames() { 
		return this.names; 
	}
 
	public	boolean isEnabled() { 
		return this.enabled; 
	}
 
	public	long getTicks() { 
		return this.ticks; 
	}
 
	public	boolean isActive() { 
		return this.active; 
	}
 
	public	int getLevel() { 
		return this.level; 
	}
 
	public	boolean isDirty() { 
		return this.dirty; 
	}
 
	public	int getShift() { 
		return this.shift; 
	}
 
	public	int getMonth() { 
		return this.month; 
	}
 
	public	int getLimitValue() { 
		return this.limitValue; 
	}
 
	public	int getSpan() { 
		return this.span; 
	}
 
	public	int[] getIntBuffer() { 
		return this.intBuffer; 
	}
 
	public	int[] getIndexes() { 
		return this.indexes; 
	}
 
	public	boolean isFlagged() { 
		return this.flagged; 
	}
 
	public	void setMarked(boolean marked) { 
		this.marked = marked; 
	} 
}
