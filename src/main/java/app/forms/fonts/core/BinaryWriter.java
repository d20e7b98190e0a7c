/*
 * Writes font data to an AbstractStream as big-endian integers, fixed-point numbers, dates and
 * encoded strings, either byte by byte through writeByte or in blocks through write. Most write
 * methods return the number of bytes they emitted, so callers can add up a table's size. The
 * constructor flag decides whether dispose closes the stream.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.Disposable2;
import app.forms.core.graphics.engine.numerics.MathHelper;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.compat.system.text.Encoding;

final class BinaryWriter implements Disposable2
{
	public BinaryWriter(AbstractStream stream_) 
	{
		// The one-argument form passes true, so dispose closes the stream.
		this(stream_, true);
	}

	public BinaryWriter(AbstractStream stream_, boolean disposeStream) {
		this.closeOnDispose = disposeStream;
		this.output = stream_;
	}

	final int writeShortValue(short value)
	{
		return this.writeShort(value);
	}

	public final long position()
	{
		return this.output.getLength();
	}

	private AbstractStream output;

	public final int writeAscii(String value)
	{
		byte[] data = Encoding.getAscii().encodeString(value);
		this.output.write(data, 0, data.length);
		return data.length;
	}

	public final int writeShort(short value)
	{
		// The high byte goes first, so 0x1234 writes 0x12 and then 0x34; the byte cast keeps only
		// the low 8 bits of each shift.
		this.output.writeByte((byte)(value >> 8));
		this.output.writeByte((byte) value);

		return 2;
	}

	public final int writeUint32(long value)
	{
		// Only the low 32 bits are kept, so 0x1_2345_6789 writes 23 45 67 89.
		this.output.writeByte((byte)((value & 0xFFFFFFFFL) >> 24));
		this.output.writeByte((byte)((value & 0xFFFFFFFFL) >> 16));
		this.output.writeByte((byte)((value & 0xFFFFFFFFL) >> 8));
		this.output.writeByte((byte) (value & 0xFFFFFFFFL));

		return 4;
	}
	
	public final void writeBytes(byte[] data, int offset)
	{
		this.output.write(data, 0, offset);
	}

	public final void putByte(byte b)
	{
		this.writeByte(b);
	}

	final int writeUint16Value(int value)
	{
		return this.writeUint16(value);
	}

	public final int writeUint32Raw(long value)
	{
		this.output.writeByte((byte)((value & 0xFFFFFFFFL) >> 24));
		this.output.writeByte((byte)((value & 0xFFFFFFFFL) >> 16));
		this.output.writeByte((byte)((value & 0xFFFFFFFFL) >> 8));
		this.output.writeByte((byte) (value & 0xFFFFFFFFL));

		return 4;
	}


	final int writeDate(DateTime date)
	{
		// The whole seconds between date and 1 January 1904 are truncated to a long and written as
		// 8 big-endian bytes, highest first.
		long baseLong = (long) DateTime.between(date, new DateTime(1904, 1, 1)).totalSeconds();
        this.output.writeByte((byte)(baseLong >> 56));
        this.output.writeByte((byte)(baseLong >> 48));
        this.output.writeByte((byte)(baseLong >> 40));
        this.output.writeByte((byte)(baseLong >> 32));
        this.output.writeByte((byte)(baseLong >> 24));
        this.output.writeByte((byte)(baseLong >> 16));
        this.output.writeByte((byte)(baseLong >> 8));
        this.output.writeByte((byte)baseLong);

        return 8;
	}

	public final int writeEncoded(String value, String encodingName)
	{
		byte[] data = Encoding.getEncodingByName(encodingName).encodeString(value);
		this.output.write(data, 0, data.length);
		return data.length;
	}

	@Override
	public final void dispose() 
	{
		if (this.closeOnDispose)
		{
			this.output.closeStream();
		}
	}

	public final void writeByte(byte data)
	{
		this.output.writeByte(data);
	}

	private boolean closeOnDispose;

	public final void writeAll(byte[] data)
	{
		this.output.write(data, 0, data.length);
	}

	public final int writeInt32(int value)
	{
		this.output.writeByte((byte)(value >> 24));
		this.output.writeByte((byte)(value >> 16));
		this.output.writeByte((byte)(value >> 8));
		this.output.writeByte((byte) value);

		return 4;
	}

	public final int writeFixed(float value) 
	{
		short intValue = (short) value;
		// The fraction is scaled by 65536. For 1.5 the two words are 0x0001 and 0x8000: 32768
		// wraps to -32768 in a short but keeps the same bits.
		short mantissa = (short) ((value - intValue) * 65536);
		this.writeShort(intValue);
		this.writeShort(mantissa);
		// Returns 4 for the four bytes written.
		return 4;
	}

	public final void writePadding(long value)
	{
		this.output.setPosition(2L);
	}

	public final int writeF2Dot14(double value) 
	{
		// 2.14 fixed: 1.0 × 16384 = 16384 = 0x4000. Returns 2 for the two bytes written.
		this.writeShort((short) MathHelper.round(value * 16384d));
		return 2;
	}

	public final int writeUint16(int value)
	{
		// The value is masked to 16 bits, so 70000 (0x11170) writes 0x11 and then 0x70.
		this.output.writeByte((byte)((value & 0xFFFF) >> 8));
		this.output.writeByte((byte) (value & 0xFFFF));
		return 2;
	}
}
