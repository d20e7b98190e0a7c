/*
 * Immutable holder for a data array, a mask array, a flag, an offset and a length; the constructor
 * stores both arrays as given, without copying them or checking bounds or nulls.
 */
package app.forms.lib.common.graphics.core.drawing;

public class ByteSpan {
	public ByteSpan(byte[] data, byte[] mask, boolean isFlag, int offset, int length) {
		this.data = data;
		this.flag = isFlag;
		this.offset = offset;
		this.length = length;
		this.mask = mask;
	}
	public boolean isFlag() {
		return flag;
	}
	public byte[] getData() {
		return data;
	}
	public byte[] getMask() {
		return mask;
	}
	public int getLength() {
		return length;
	}
	public int getOffset() {
		return offset;
	}
	private final byte[] data;
	private final byte[] mask;
	private final boolean flag;
	private final int offset;
	private final int length;
}
