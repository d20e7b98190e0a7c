/*
 * Writes each short as two bytes in the buffer's byte order and reads two bytes per destination
 * element.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class ShortArrayCodec extends ArrayCodec
{
	ShortArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		short[] srcArray = (short[])src;
		for (short e: srcArray) dst.putShort(e);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		short[] dstArray = (short[])dst;
		for (int i = 0; i < dstArray.length; i++)
			dstArray[i] = src.getShort();
	}
}
