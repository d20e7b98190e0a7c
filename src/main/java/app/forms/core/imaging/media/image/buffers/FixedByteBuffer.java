/*
 * Fills a fixed-size byte array in order, either from a BinaryReader or from whole arrays, using
 * one shared write position. Both paths reject any write that would run past the end, and return
 * true exactly when the array becomes full.
 */
package app.forms.core.imaging.media.image.buffers;

import app.forms.core.exceptions.FieldException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.port.system.core.io.BinaryReader;

public final class FixedByteBuffer
{
	private final byte[] buffer;
	
	/**
	 * Next free index into buffer; it only grows, and it equals buffer.length once the buffer is
	 * full.
	 */
	private int position;
	
	public FixedByteBuffer(final int size)
	{
		buffer = new byte[size];
		position = 0;
	}
	
	public final byte[] getBuffer()
	{
		return buffer;
	}
	
	public final boolean feed(final int length, final BinaryReader reader)
	{
		// Rejects any write once the buffer is full; with size 0, even the first call fails here.
		if (position >= buffer.length)
		{
			throw new FieldException("Buffer is filled yet.");
		}
		
		if (position + length > buffer.length)
		{
			throw new FieldException("Too much data.");
		}
		reader.readInto(buffer, position, length);
		position += length;
		
		// Example: with size 10, feeds of 4 and then 6 return false and then true, and any further
		// feed throws.
		return position == buffer.length;
	}
	
	public final boolean append(byte[] partial)
	{
		if (partial == null)
		{
			throw new ArgumentException("The partial can not be null");
		}
		final int partialLenght = partial.length;
		if(position >= buffer.length)
		{
			throw new FieldException("Buffer is filled yet.");
		}
		if (position + partialLenght > buffer.length)
		{
			throw new FieldException("Too much data.");
		}
		// An empty partial leaves position unchanged and returns false unless the buffer is
		// already full.
		System.arraycopy(partial, 0, buffer, position, partial.length);
		position += partialLenght;
		return position == buffer.length;
	}
}
