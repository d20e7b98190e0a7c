/*
 * Record holding a single int value, zero until setValue is called.
 */
package app.forms.core.records;

public class IntCell extends BaseRecord {
	private int value;

	public final int getValue() {
		return value;
	}

	public final void setValue(int i) {
		value = i;
	}
}
