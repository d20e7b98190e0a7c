/*
 * Prototype subclass holding an int count, a Grid array, five short fields and a Rect2 cursor. The
 * cursor goes through Rect2.copy() on both set and get. The nodes array is stored and returned as
 * the same reference, so a caller changing its elements changes what this record holds.
 */
package app.forms.core.records;

import app.forms.imaging.emf.Prototype;
import app.forms.imaging.drawing.Rect2;

public class ComplexRecord extends Prototype {
	private int count;
	private Grid[] nodes;
	private short priority;
	private short alpha;
	private short limit;
	private short range;
	private short weight;
	/**
	 * Created up front so getCursor can call copy() before any setCursor; setCursor(null) throws
	 * NullPointerException.
	 */
	private Rect2 cursor = new Rect2();

	public final void setNodes(Grid[] n) {
		nodes = n;
	}

	public final Rect2 getCursor() {
		return cursor.copy();
	}

	public final void setPriority(short s) {
		priority = s;
	}

	public final void setCursor(Rect2 r) {
		cursor = r.copy();
	}

	public final int getCount() {
		return count;
	}

	public final short getWeight() {
		return weight;
	}

	public final void setWeight(short s) {
		weight = s;
	}

	public final void setRange(short s) {
		range = s;
	}

	public final Grid[] getNodes() {
		return nodes;
	}

	public final short getRange() {
		return range;
	}

	public final void setCount(int i) {
		count = i;
	}

	public final void setLimit(short s) {
		limit = s;
	}

	public final void setAlpha(short s) {
		alpha = s;
	}

	public final short getPriority() {
		return priority;
	}

	public final short getAlpha() {
		return alpha;
	}

}
