package app.forms.core.internal.base.fonts;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.port.system.core.io.BinaryReader;

public class ByteReader {
	private BinaryReader reader;

	public ByteReader(AbstractStream stream) {
		reader = new BinaryReader(stream);
	}

	/**
	 * Reads bytes in current endian order.
	 */
	public final byte[] readBytes(int length) {
		return reader.readBytes(length);
	}

	/**
	 * Gets the base stream of the reader.
	 */
	public final AbstractStream getByteOrder()  {
		return reader.getBaseStream();
	}

	/**
	 * Reads four bytes and reverses their order, for example raw 0x01020304 becomes 0x04030201.
	 */
	public final int readInt() {
		return ByteSwap.reverseInt(this.reader.readInt32());
	}

	/**
	 * Each byte becomes one char in the range 0 to 255; no charset decoding is applied.
	 */
	public final char[] readCharArray(int length) {
		char chars[] = new char[length];
		for (int i = 0; i < length; i++) {
			// Each byte is taken as an unsigned value.
			chars[i] = (char) (this.reader.readRawByte() & 0xff);
		}
	
		return chars;
	}

	/**
	 * Reads an unsigned 32-bit value and swaps its bytes; the result always fits in the low 32
	 * bits of the long.
	 */
	public final long readLong() {
		return ByteSwap.reverseLong(this.reader.readUInt32());
	}

	public final byte readByte() {
		return this.reader.readRawByte();
	}

	/**
	 * Reads an unsigned 16-bit integer and swaps its byte order.
	 */
	public final int readUnsignedShort() {
		return ByteSwap.reverseUnsignedShort(this.reader.readUInt16());
	}

	/**
	 * Reads a 16-bit integer and swaps its byte order.
	 */
	public final short readShort() {
		return ByteSwap.reverseShort(this.reader.readInt16());
	}
}
