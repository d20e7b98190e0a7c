/*
 * Writes each Character as a two-byte char in the buffer's byte order; a null element throws
 * NullPointerException when unboxed.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class BoxedCharacterArrayCodec extends ArrayCodec
{
	BoxedCharacterArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		Character[] srcArray = (Character[])src;
		for (Character e: srcArray) dst.putChar(e);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		Character[] dstArray = (Character[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.getChar();
	}
}
