/*
 * Holds a byte array reference and a separate int length for a node built from a Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class ByteDataNode extends CounterBaseNode {

	private byte[] data;

	private int length;

	public ByteDataNode(Frame2 frame) {
		super(frame);
	}

	public final void setData(byte[] array) {
		this.data = array;
	}

	public final byte[] getData()	{
		return this.data;
	}

	public final int getLength() {
		return this.length;
	}

	/**
	 * The length is not checked against data.length, because the two are set independently.
	 */
	public final void setLength(int value) {
		this.length = value;
	}
}
