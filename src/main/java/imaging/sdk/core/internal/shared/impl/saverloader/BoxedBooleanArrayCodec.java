/*
 * Same one-byte layout as the primitive boolean codec; writing unboxes each element, so a null
 * element throws NullPointerException.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class BoxedBooleanArrayCodec extends ArrayCodec
{
	BoxedBooleanArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		Boolean[] srcArray = (Boolean[])src;
		for (Boolean e: srcArray) dst.put((byte)(e ? 1 : 0));
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		Boolean[] dstArray = (Boolean[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.get() != 0;
	}
}
