/*
 * Reads values from a stream that it first rewinds to position 0, and converts them into
 * byte-swapped 16-, 32- and 64-bit integers or into float arrays scaled from unsigned bytes,
 * unsigned shorts or 16.16 fixed-point values. The array helpers call the single-value reads in a
 * loop, so each element takes the next bytes of the stream. readLong and writeLong get and set the
 * base stream position, so callers can jump to an offset before reading.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.runtime.platform.io.AbstractStream;

public class BinaryReader
{
	private app.forms.port.system.core.io.BinaryReader stream;

	public BinaryReader(AbstractStream stream)
	{
		// Rewinds the stream to 0 before wrapping it.
		stream.setPosition(0);
		this.stream = new app.forms.port.system.core.io.BinaryReader(stream);
	}

	public byte[] readBytes(int count)
	{
		return this.stream.readBytes(count);
	}

	public byte readByte()
	{
		return this.stream.readRawByte();
	}

	public long readLong()
	{
		// Reads nothing and does not move the stream; it only reports the current position.
		return this.stream.getBaseStream().getPosition();
	}

	public void writeLong(long value)
	{
		// Sets the position of the base stream.
		this.stream.getBaseStream().setPosition(value);
	}

	public float[] readUByteFloats(int count)
	{
		float[] values = new float[count];
		for (int index = 0; index < count; ++index)
		{
			// Masking with 0xFF turns the signed byte into 0..255 before scaling, so byte 0x80
			// gives 128/255, about 0.502, rather than a negative value.
			values[index] = (float)(0xFF & (int)this.readByte()) / 255.0f;
		}
		return values;
	}

	// Reads a 16-bit value and swaps its two bytes
	public int readUShort()
	{
		int rawValue = this.stream.readUInt16();
		// Swaps the low and high bytes, so a raw 0x3412 becomes 0x1234.
		return ((0xFF & rawValue) << 8) | (0xFF & rawValue >> 8);
	}

	// Reads a 64-bit value and reverses its byte order
	public long readSwappedLong()
	{
		long rawValue = this.stream.readInt64();
		return (0xFFL & (rawValue & 0xFFL << 00)) << 56 | (0xFFL & rawValue >> 56) | (0xFF00L & rawValue >> 40) | (0xFF0000L & rawValue >> 24) | (0xFF000000L & rawValue >> 8) | (0xFF00000000L & rawValue << 8) | (0xFF0000000000L & rawValue << 24) | (0xFF000000000000L & rawValue << 40);
	}

	public float[] readFixed16Floats(int count)
	{
		float[] values = new float[count];
		for (int index = 0; index < count; ++index)
		{
			// The cast to int makes the value signed before scaling by 1/65536, so a swapped value
			// of 0x00018000 (98304) gives 1.5.
			values[index] = (int)this.readFixed16() * (1.0f / 65536f);
		}
		return values;
	}

	public float[] readUShortFloats(int count)
	{
		float[] values = new float[count];
		for (int index = 0; index < count; ++index)
		{
			// Divides by 65535, so 0xFFFF maps to exactly 1.0 and 0 maps to 0.0.
			values[index] = (float)(0xFFFF & this.readUShort()) / 65535f;
		}
		return values;
	}

	// Reads a 32-bit value and reverses its byte order
	public long readFixed16()
	{
		long rawValue = this.stream.readUInt32();
		return (0xFFL & (rawValue & 0xFFL << 00)) << 24 | (0xFFL & rawValue >> 24) | (0xFF00L & rawValue >> 8) | (0xFF0000L & rawValue << 8);
	}

	public long[] readLongs(int count)
	{
		long[] values = new long[count];
		for (int index = 0; index < count; ++index)
		{
			// Each element is a byte-reversed 32-bit value, the same read that readFixed16
			// performs, with no scaling.
			values[index] = this.readFixed16();
		}
		return values;
	}
}
