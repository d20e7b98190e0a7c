/*
 * Stores each boolean as one byte, 1 for true and 0 for false; reading treats any nonzero byte as
 * true.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class BooleanArrayCodec extends ArrayCodec
{
	BooleanArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		boolean[] srcArray = (boolean[])src;
		for (boolean e: srcArray) dst.put((byte)(e ? 1 : 0));
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		boolean[] dstArray = (boolean[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.get() != 0;
	}
}
