/*
 * Writes each long as eight bytes in the buffer's byte order and reads eight bytes per destination
 * element.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class LongArrayCodec extends ArrayCodec
{
	LongArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		long[] srcArray = (long[])src;
		for (long e: srcArray) dst.putLong(e);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		long[] dstArray = (long[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.getLong();
	}
}
