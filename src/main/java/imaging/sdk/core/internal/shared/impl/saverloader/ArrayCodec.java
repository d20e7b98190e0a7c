package imaging.sdk.core.internal.shared.impl.saverloader;

import java.nio.ByteBuffer;

/**
 * Writes the elements of an array to a buffer and reads them back.
 */
public abstract class ArrayCodec
{
	/**
	 * Package-private, so only codecs in this package can extend it.
	 */
	ArrayCodec() {}

	/**
	 * Writes the elements of the array to the buffer from its current position.
	 */
	public abstract void write(Object array, ByteBuffer buffer);

	/**
	 * Reads the elements of the array from the buffer from its current position.
	 */
	public abstract void read(Object array, ByteBuffer buffer);
}
