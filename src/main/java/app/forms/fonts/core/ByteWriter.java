/*
 * Appends bytes one at a time into an array sized once at construction; getBuffer returns that
 * whole array, including unwritten trailing zeros.
 */
package app.forms.fonts.core;

final class ByteWriter
{
	private byte[] buffer;
	private int position;
	
	public ByteWriter(int capacity)
	{
	    buffer = new byte[capacity];
	}
	
	public final int getPosition()
	{
		return position;
	}

	public final void writeByte(byte b)
	{
	    buffer[position++] = b;
	}
	
	public final byte[] getBuffer()
	{
		return buffer;
	}
}
