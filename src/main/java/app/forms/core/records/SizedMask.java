/*
 * Holds a one-byte mask and an int size, set and read independently.
 */
package app.forms.core.records;

public class SizedMask extends BaseRecord {
	/**
	 * A signed Java byte, so a stored bit pattern above 127 reads back negative.
	 */
	private byte mask;
	private int size;

	public final byte getMask() {
		return mask;
	}

	public final void setSize(int i) {
		size = i;
	}

	public final int getSize() {
		return size;
	}

	public final void setMask(byte b) {
		mask = b;
	}

}
