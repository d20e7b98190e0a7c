/*
 * Holds a single short tag with a plain getter and setter.
 */
package app.forms.core.records;

public class ShortHolder extends BaseRecord {
	private short tag;

	public final void setTag(short s) {
		tag = s;
	}

	public final short getTag() {
		return tag;
	}
}
