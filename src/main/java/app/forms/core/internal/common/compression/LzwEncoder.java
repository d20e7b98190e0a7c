package app.forms.core.internal.common.compression;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.drawing.FlushableByteWriter;

///<summary>
///LZW encoder
///</summary>
public class LzwEncoder extends LzwEncoder2
{
	private final FlushableByteWriter output;
	/**
	 * Packed bytes are collected in blocks of at most 255 before being passed to the writer.
	 */
	private byte[] buffer = new byte[255];
	private int byteCount;
	private int bitBuffer;
	private int bitCount;

	///<summary>
	///Initializes a new instance of the <see cref="LzwEncoder"/> class.
	///</summary>
	///<param name="bufferProcessor">The buffer processor.</param>
	///<param name="tableBitsSize">Size of the initial code point.</param>
	public LzwEncoder(FlushableByteWriter bufferProcessor,
	                  int tableBitsSize)
	{
		//tableBitsSize - size of the code table.
		super(tableBitsSize, 2);

		if(bufferProcessor == null)
		{
			throw new ArgumentNullException("bufferProcessor");
		}

		output = bufferProcessor;
	}

	//write buffer
	private void flushBuffer(int length)
	{
		output.write(buffer, length);
	}

	///<summary>
	///Writes the end code and flushes the pending bits.
	///</summary>
	@Override
	public void writeCode(int code)
	{
		super.writeCode(code);
		writeBits(getEndCode());
		if(byteCount > 0)
		{
			flushBuffer(byteCount);
		}
		byteCount=0;
		buffer[byteCount=0] =0;

		// Leftover bits sit in the low end of bitBuffer and are shifted to the top of a final
		// partial byte.
		if(bitCount > 0)
		{
			buffer[byteCount++] = (byte)(bitBuffer << (8 - bitCount));
			buffer[byteCount]=0;
		}

		output.write(buffer, byteCount);
		output.seek(code);
		byteCount=0;
		bitCount=0;
		bitBuffer=0;
		buffer[0] = 0;
	}

	//update maxCode.
	@Override
	protected final int adjustMaxCode(int maxCode)
	{return --maxCode;}

	/**
	 * Codes are packed most significant bit first. Whole bytes are taken from the top of the
	 * pending bits, and any remainder of fewer than 8 bits stays in bitBuffer.
	 */
	@Override
	protected final void writeBits(int value)
	{
		bitBuffer = (bitBuffer << getCodeBits()) | value;

		for(bitCount+=getCodeBits();bitCount >= 8;bitCount -= 8)
		{
			buffer[byteCount++] = (byte)(bitBuffer >> (bitCount - 8));
			// A full 255-byte block is written out at once and the fill position starts over at
			// zero.
			if(byteCount == buffer.length)
			{
				flushBuffer(byteCount);
				byteCount=0;
			buffer[0] = 0;

			}
			else
			{
				buffer[byteCount] = 0;
			}
		}
	}
}
