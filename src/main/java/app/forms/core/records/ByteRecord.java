/*
 * IntValue plus two byte arrays and a PacketHeader; setters keep, and getters return, the very
 * array references passed in.
 */
package app.forms.core.records;

public class ByteRecord extends IntValue {
	private byte[] data;
	private byte[] key;
	/**
	 * Created with the record and has no setter, so this PacketHeader stays for the record's life.
	 */
	private PacketHeader store = new PacketHeader();

	public final byte[] getData() {
		return data;
	}

	public final byte[] getKey() {
		return key;
	}

	public final PacketHeader getStore() {
		return store;
	}

	public final void setData(byte[] v) {
		data = v;
	}

	public final void setKey(byte[] v) {
		key = v;
	}
}
