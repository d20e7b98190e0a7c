/*
 * RefWrapper subclass adding two short fields, first and second, with independent accessors; both
 * default to zero.
 */
package app.forms.core.records;

public class GlyphNames extends RefWrapper {
	private short second;
	private short first;

	public final short getSecond() {
		return second;
	}

	public final void setSecond(short s) {
		second = s;
	}

	public final void setFirst(short s) {
		first = s;
	}

	public final short getFirst() {
		return first;
	}
}
