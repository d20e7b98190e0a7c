/*
 * Writes each int as four bytes in the buffer's byte order and reads one int per destination slot.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class IntArrayCodec extends ArrayCodec
{
	IntArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		int[] srcArray = (int[])src;
		for (int e: srcArray) dst.putInt(e);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		int[] dstArray = (int[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.getInt();
	}
}
