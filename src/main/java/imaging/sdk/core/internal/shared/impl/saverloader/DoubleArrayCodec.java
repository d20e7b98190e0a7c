/*
 * Writes each double as eight bytes in the buffer's byte order and reads eight bytes back per
 * destination element.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class DoubleArrayCodec extends ArrayCodec
{
	DoubleArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		double[] srcArray = (double[])src;
		for (double e: srcArray) dst.putDouble(e);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		double[] dstArray = (double[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.getDouble();
	}
}
