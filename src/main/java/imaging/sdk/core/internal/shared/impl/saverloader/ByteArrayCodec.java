/*
 * Moves the whole byte array to or from the buffer in one bulk put or get.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

final class ByteArrayCodec extends ArrayCodec
{
	ByteArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		dst.put((byte[])src);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		src.get((byte[])dst);
	}
}
