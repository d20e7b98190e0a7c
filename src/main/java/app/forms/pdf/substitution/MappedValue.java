/*
 * Pairs a text value with an array of integer codes. produce() and clone() copy it, and equals
 * compares both fields.
 */
package app.forms.pdf.substitution;

import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.Producer;

public class MappedValue extends Producer<MappedValue> {

	@Override
	public Object produce() {

		return duplicate();

	}

	/**
	 * A text-only value starts with no codes.
	 */
	public MappedValue(String text) {
		this.text = text;
		this.codes = null;
	}

	public MappedValue() {
	}

	private void copyInto(MappedValue mappedValue) {
		mappedValue.text = text;
		// Only the array reference is copied, so the original and its copy share one codes array
		// and see each other's element changes.
		mappedValue.codes = codes;
	}

	private MappedValue duplicate() {
		MappedValue obj = new MappedValue();
		copyInto(obj);
		return obj;
	}

	public String text;
	public int[] codes;

	@Override
	public Object clone() {

		return duplicate();

	}

	@Override
	public boolean equals(Object obj) {
		if (ByteStream.isSameReference(null, obj)) {
			return false;
		}
		if (ByteStream.isSameReference(this, obj)) {
			return true;
		}
		if (!(obj instanceof MappedValue)) {
			return false;
		}
		MappedValue mv = (MappedValue) obj;
		return ByteStream.equalsNullSafe(mv.text, this.text) && ByteStream.equalsNullSafe(mv.codes, this.codes);
	}
}
