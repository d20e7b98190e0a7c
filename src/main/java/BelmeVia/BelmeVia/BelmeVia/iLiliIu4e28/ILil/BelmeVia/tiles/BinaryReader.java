/*
 * Reads binary values from a stream that is always wrapped in a LockedSeekableStream, so readAt
 * can hold that stream's lock while it jumps to an offset, copies bytes and jumps back. Helpers
 * read zero-terminated and UTF-8 strings, byte-swapped 32- and 16-bit integers and big-endian
 * 24-bit integers. fork and readSlice wrap the data in an LzmaInputStream before reading it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.runtime.common.compression.LzmaInputStream;
import app.forms.core.common.lang.base.types.Conversions;
import app.library.internal.platform.drawing.core.streams.LockedSeekableStream;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

public class BinaryReader extends app.forms.port.system.core.io.BinaryReader implements Disposable2
{
	public BinaryReader(AbstractStream fStream)
	{
		// Wraps the stream only when it is not already a LockedSeekableStream, which keeps the
		// cast in readAt valid.
		super(!Conversions.isInstanceOf(fStream, LockedSeekableStream.class)
				? new LockedSeekableStream(fStream) : fStream);
	}

	public BinaryReader fork()
	{
		return new BinaryReader(new LzmaInputStream(this.getBaseStream()));
	}

	public BinaryReader readAt(long index, int count)
	{
		// Holding the lock makes seek, read and seek-back one step, so another reader on the same
		// stream cannot move the position in between. The caller's position is restored
		// afterwards.
		synchronized (((LockedSeekableStream)this.getBaseStream()).getLock())
		{
			long position = getPosition();
			this.seek(index);
			// The returned reader works on its own in-memory byte source, apart from this stream's
			// position.
			ByteArraySource arrayStream = new ByteArraySource(this.readBytes(count));
			this.seek(position);
			return new BinaryReader(arrayStream);
		}
	}

	public String readCString()
	{
		TextBuilder buffer = new TextBuilder();
		while (true)
		{
			byte b = this.readByte();
			// Stops at the first zero byte, which is consumed but not appended. Each other byte
			// becomes a char through a sign-extending cast, so a byte such as 0x80 becomes U+FF80.
			if (b == 0)
				break;
			buffer.appendObject((char)b);
		}
		return buffer.toString();
	}

	public BinaryReader readSlice(int count)
	{
		ByteArraySource arrayStream = new ByteArraySource(this.readBytes(count));
		return new BinaryReader(new LzmaInputStream(arrayStream));
	}

	public String readString(int count)
	{
		byte[] buffer = readBytes(count);
		return Encoding.getUtf8Encoding().decodeBytes(buffer, 0, buffer.length);
	}

	public long getPosition()
	{
		return getBaseStream().getPosition();
	}
	
	public int readLittleEndianInt()
	{
		int num = readInt32();
		// Reverses the byte order of the value read: a num of 0x11223344 gives 0x44332211.
		return (num & 255) << 24
				| (num >> 24 & 255)
				| (num >> 16 & 255) << 8
				| (num >> 8 & 255) << 16;
	}
	
	public short readLittleEndianShort() {
        short num = this.readInt16();
        // Swaps the two bytes: 0x1122 becomes 0x2211, and the masks drop any sign extension.
        return (short) ((num & 0xFF) << 8 |
                        (num >>> 8) & 0xFF);
    }

	@Override
	public void release(boolean disposing)
	{
		super.release(disposing);
	}

	public int readUInt24()
	{
		// Java evaluates the operands from left to right, so the first byte read becomes the high
		// byte. Bytes 01 02 03 give 0x010203, and the result always lies from 0 to 16777215.
		return ((this.readRawByte() & 255) << 16)
				| ((this.readRawByte() & 255) << 8)
				| (this.readRawByte() & 255);
	}

	public void seek(long offset)
	{
		// The position is only set when it differs from the offset.
		if (getPosition() != offset)
			getBaseStream().setPosition(offset);
	}

}
