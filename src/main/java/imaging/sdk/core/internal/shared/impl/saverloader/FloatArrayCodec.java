/*
 * Writes each float as four bytes in the buffer's byte order and reads four bytes back per
 * destination element.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class FloatArrayCodec extends ArrayCodec
{
	FloatArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		float[] srcArray = (float[])src;
		for (float e: srcArray) dst.putFloat(e);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		float[] dstArray = (float[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.getFloat();
	}
}
