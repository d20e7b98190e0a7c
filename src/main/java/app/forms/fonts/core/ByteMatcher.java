package app.forms.fonts.core;

/**
 * Byte array helpers of the font readers: pattern tests on raw font bytes, and the two decoders
 * MicroType Express blocks and cvt tables need.
 */
final class ByteMatcher
{
	// Codes of the MicroType Express cvt encoding: below 238 a code is the delta itself.
	private static final int CVT_POS1 = 248;
	private static final int CVT_NEG1 = 240;
	private static final int CVT_NEG0 = 239;
	private static final int CVT_WORD_CODE = 238;
	private static final int CVT_LOWEST_CODE = 238;

	private ByteMatcher()
	{
	}

	/**
	 * True when the bytes of pattern stand in buffer from position on; a pattern that would run
	 * past the end of buffer does not match.
	 */
	public static boolean matchesAt(byte[] buffer, int position, byte[] pattern)
	{
		if (position < 0 || position + pattern.length > buffer.length)
		{
			return false;
		}
		for (int i = 0; i < pattern.length; i++)
		{
			if (buffer[position + i] != pattern[i])
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the byte at index is an ASCII digit, where a counted loop of an array's set-up
	 * ("0 1 255 {1 index exch /.notdef put} for") starts; a "dup ... put" entry does not.
	 */
	public static boolean containsIndex(byte[] buffer, int index)
	{
		return index >= 0 && index < buffer.length && buffer[index] >= '0' && buffer[index] <= '9';
	}

	/** The plain bytes of a block of a MicroType Express font, which is stored LZCOMP-compressed. */
	public static byte[] copyBytes(byte[] block)
	{
		return new Decompressor().decompress(block);
	}

	/**
	 * Rebuilds a cvt table from its MicroType Express form: a 16-bit entry count, then each entry
	 * as the difference to the entry before it (the first to 0). A code below 238 is the
	 * difference itself; 238 is followed by a signed 16-bit difference; 239 by one byte b, giving
	 * -b; 240 to 247 by one byte b, giving -((code - 239) * 238 + b); 248 to 255 by one byte b,
	 * giving (code - 247) * 238 + b. The result holds the entries as signed 16-bit big-endian
	 * values.
	 */
	public static byte[] toCvtTable(byte[] data)
	{
		ByteReader reader = new ByteReader(data);
		int count = reader.readUShort();
		// Each entry takes two bytes in the result, so a count of 3 gives a 6-byte table.
		byte[] table = new byte[count * 2];
		BufferWriter writer = new BufferWriter(table);
		int value = 0;
		for (int i = 0; i < count; i++)
		{
			// The code is masked so that codes 128 to 255 are not read as negative bytes.
			int code = reader.readByte() & 0xFF;
			int delta;
			if (code < CVT_LOWEST_CODE)
			{
				delta = code;
			}
			else if (code == CVT_WORD_CODE)
			{
				// After code 238, the difference is a signed 16-bit value, so it may be negative.
				delta = reader.readShort();
			}
			else if (code == CVT_NEG0)
			{
				delta = -(reader.readByte() & 0xFF);
			}
			else if (code < CVT_POS1)
			{
				// Code 240 followed by byte 5 gives -(1 * 238 + 5) = -243.
				delta = -((code - CVT_NEG1 + 1) * 238 + (reader.readByte() & 0xFF));
			}
			else
			{
				// Code 248 followed by byte 5 gives 1 * 238 + 5 = 243.
				delta = (code - CVT_POS1 + 1) * 238 + (reader.readByte() & 0xFF);
			}
			// The running value wraps to 16 bits, the width of a cvt entry.
			value = (short) (value + delta);
			writer.writeShort((short) value);
		}
		return table;
	}
}
