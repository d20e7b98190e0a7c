/*
 * Helpers for subclasses that decode little-endian integers from byte arrays and pull fixed
 * 64-byte blocks from a pixel stream. Read failures are reported in a result object instead of
 * being thrown.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.SyncException;

public abstract class AbstractByteReader
{
	private static int readUnsignedByte(byte[] bytes, int offset)
	{
		int v = bytes[offset];
		// Java bytes are signed, so adding 256 maps -128..-1 back to 128..255; a byte 0xF0 reads
		// as -16 and becomes 240.
		if (v < 0) {
			v += 256;
		}
		return v;
	}

	private static int readUnsignedByteValue(byte[] bytes, int offset)
	{
		int v = bytes[offset];
		if (v < 0) {
			v += 256;
		}
		return v;
	}

	// Little-endian 32-bit value
	protected static int readInt(byte[] bytes, int offset)
	{
		// The first byte is the lowest: bytes 01 02 00 00 give 0x0201 = 513, and a top byte of 128
		// or more makes the int negative.
		return readUnsignedByteValue(bytes, offset++) | readUnsignedByteValue(bytes, offset++) << 8 | readUnsignedByteValue(
				bytes, offset++) << 16 | readUnsignedByteValue(bytes, offset++) << 24;
	}

	protected static short readShort(byte[] bytes, int offset)
	{
		return (short)(readUnsignedByte(bytes, 0) | readUnsignedByte(bytes, 1) << 8);
	}

	/**
	 * A single read call must return all 64 bytes. An exception or a short count sets error, but
	 * data is always set to the buffer, so callers must check error first.
	 */
	protected final ReadResult readBlock(PixelStreamWrapper stream)
	{
		byte[] bytes = new byte[64];

		ReadResult result = new ReadResult();
		int read = 0;
		try
		{
			read = stream.read(bytes, 0, 64);
		}
		catch (Exception e)
		{
			result.error = new SyncException("Cannot read buffer. " + e.getMessage());
		}
		if ((result.error == null) && (read != 64)) {
			result.error = new SyncException("Cannot read buffer.");
		}
		result.data = bytes;

		return result;
	}

	/**
	 * Not static, so each instance belongs to an enclosing reader.
	 */
	public class ReadResult
	{
		public Exception error;
		public byte[] data;
	}
}
