/*
 * Writes big-endian integers into a caller-supplied byte array at a movable cursor. Each write
 * puts the high byte first and advances the position by the value's width in bytes. seek
 * repositions the cursor. The write methods do no bounds check of their own, so a write running
 * past the array end throws from the array access.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.system.base.diagnostics.Assert;

final class BufferWriter
{
	private byte[] buffer;
	private int position;
	
	public BufferWriter(byte[] output)
	{	
		Assert.assertTrue(output != null, "Output can not be null");
	    this.buffer = output;
	}
	
	public final void seek(int position)
	{
		if (position < 0)
		{
			throw new ArgumentOutOfRangeException("Position cannot be less than zero");
		}
		// A position equal to the total length is accepted and marks the end, where any further
		// write fails.
		if (position > (ArrayBase.asArray(buffer)).getTotalLength())
		{
			throw new ArgumentOutOfRangeException("Position is out of output bounds");
		}
		this.position = position;
	}

	public final int getPosition()
	{
		return position;
	}

	public final void writeUShort(int value)
	{
	        // Only the low 16 bits are kept, so 0x12345 becomes 0x2345 and writes 0x23 then 0x45.
	        int packed = value & 0xFFFF;

			buffer[position] =  (byte)(packed >> 8);
			buffer[position + 1] = (byte)packed;          
			position += 2;
	}
	
	// Writes the fixed value 1.0 (0x00010000); the argument is ignored.
	public final void writeFixedVersion(int version)
	{
		buffer[position] = 0;
		buffer[position + 1] = 1;
		buffer[position + 2] = 0;
		buffer[position + 3] = 0;
		position += 4; 
	}
	
	public final void writeByte(byte b)
	{
	    buffer[position] = b;
		position++;
	}
	
	public final void writeShort(short original)
	{	
			short dest = original;
			buffer[position] =  (byte)(dest>> 8);
			buffer[position + 1] =(byte)dest;
			position += 2;		
	}
	
	public final void writeUInt(long u)
	{
        // Masking keeps the low 32 bits, so 0x100000001 writes 00 00 00 01.
        long packed = 0xFFFFFFFFL & u;
		buffer[position] = (byte)((packed >> 24) & 0xFF);
		buffer[position + 1] = (byte)((packed >> 16) & 0xFF);
		buffer[position + 2] = (byte)((packed >> 8) & 0xFF);
		buffer[position + 3] = (byte)(packed & 0xFF);			
		position += 4;		
	}
}
