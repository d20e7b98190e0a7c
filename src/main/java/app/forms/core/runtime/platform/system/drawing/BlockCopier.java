/*
 * Writes header fields and raw bytes to a DataOutputStream. Its int and short writers emit the
 * least significant byte first, the order BMP files use, by swapping bytes before
 * DataOutputStream's own big-endian writes.
 */
package app.forms.core.runtime.platform.system.drawing;

import java.io.DataOutputStream;
import java.io.IOException;

final class BlockCopier
{
	//~ Instance fields --------------------------------------------------------------------------------------------------------------------

	private DataOutputStream out;
	//~ Constructors -----------------------------------------------------------------------------------------------------------------------

	public BlockCopier(DataOutputStream out)
	{
		this.out = out;
	}

	//~ Methods ----------------------------------------------------------------------------------------------------------------------------

	// Swaps the two bytes, so the stream receives the value in little-endian order.
	final public void writeBigEndianShort(short s) throws IOException
	{
		byte byte0 = (byte) s;
		s >>= 8;
		byte byte1 = (byte) s;

		out.writeShort(
			(short) (((byte0 & 0xFF) << 8) + ((byte1 & 0xFF) << 0))
		    );
	}

	final public void writeRaw(byte[] data) throws IOException
	{
		out.write(data);
	}

	final public void writeBigEndianInt(int i) throws IOException
	{
		// reverseBytes followed by writeInt puts the low byte first, so 0x12345678 is emitted as
		// 78 56 34 12.
		out.writeInt(BmpWriter.FileHeader.reverseBytes(i));
	}

	final public void writeAscii(String s) throws IOException
	{
		// writeBytes keeps only the low eight bits of each char.
		out.writeBytes(s);
	}
}
