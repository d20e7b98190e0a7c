/*
 * Holds a short minimum and maximum and an int total, each stored exactly as passed, with no
 * relation enforced between them.
 */
package app.forms.core.records;

public class RangeRecord extends BaseRecord {
	private short minimum;
	private short maximum;
	private int total;

	public final int getTotal() {
		return total;
	}

	public final short getMinimum() {
		return minimum;
	}

	public final short getMaximum() {
		return maximum;
	}

	public final void setMaximum(short s) {
		maximum = s;
	}

	public final void setMinimum(short s) {
		minimum = s;
	}

	public final void setTotal(int i) {
		total = i;
	}
}
