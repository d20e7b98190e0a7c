/*
 * Writes each char as two bytes in the buffer's byte order and reads back one char per destination
 * slot.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class CharArrayCodec extends ArrayCodec
{
	CharArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		char[] srcArray = (char[])src;
		for (char e: srcArray) dst.putChar(e);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		char[] dstArray = (char[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.getChar();
	}
}
