/*
 * Reads an AbstractStream as a bit stream, most significant bit first, and decodes integers
 * against a HuffmanTable by growing a prefix until a line matches, then applying that line's extra
 * range bits to its base value. Bits left in a partly used byte carry over between calls until
 * reset drops them.
 */
package app.app.app.imaging.bilevel;

final class IntegerDecoder
{	
	IntegerDecoder(app.forms.core.internal.platform.system.io.AbstractStream source)
	{
		this.stream = source;
	}
	
	private long readBit()
	{
		if (bitCount == -1)
		{
			bitCount = 7;
			bits = stream.readByte();
			
			// A read outside 0..255, such as -1, becomes a large unsigned value here and throws.
			if ((0xFFFFFFFFL & bits) > 0xFF)
			{
				throw new app.forms.runtime.core.system.BaseException("Out of stream");
			}
		}

		long res = (0xFFFFFFFFL & bits) >> bitCount & 1L;
		bitCount--;
		return res;
	}
	
	public final long readBits(int count)
	{
		long result = 0;
        for (int i = 0; i < count; ++i)
		{
			// Kept to 32 bits, so a count above 32 loses the earliest bits.
			result = 0xFFFFFFFFL & (result << 1);
			result |= 0xFFFFFFFFL & (0xFFFFFFFFL & readBit());
		}

        return result;
	}

	/**
	 * A type 2 line gives false and -1. Otherwise result[0] is rangeLow plus the range bits, or
	 * minus them for type 1: low 10 with bits 11 gives 13, or 7 for type 1.
	 */
	public final boolean decodeTable(app.app.app.imaging.bilevel.HuffmanTable table, 
			int[] result)
	{
		long prefix = 0L;
		int bitsRead = 0;
		while (true)
		{
			prefix = 0xFFFFFFFFL & prefix << 1;
			prefix |= 0xFFFFFFFFL & readBit();
			bitsRead++;
			HuffmanTable.HuffmanLine line = table.findLine(bitsRead, prefix);
			if (line != null)
			{
				if (line.getLineType() == 2)
				{
					result[0] = -1;
					return false;
				}

				long value = 0;
				for (int i = 0; i < line.getRangeLength(); ++i)
				{
					value = 0xFFFFFFFFL & value << 1;
					value |= 0xFFFFFFFFL & readBit();
				}

				result[0] = line.getRangeLow();
				if (line.getLineType() == 1)
					result[0] -= (int)value;
				else
					result[0] += (int)value;

				return true;
			}
		}
	}

	final void reset()
	{
		bitCount = -1;
	}

	private long bits;
	private int bitCount = -1;
	private app.forms.core.internal.platform.system.io.AbstractStream stream;
}
