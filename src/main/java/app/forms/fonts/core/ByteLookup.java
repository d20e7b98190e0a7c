package app.forms.fonts.core;

// maps an index to a byte, either directly (mode 0) or through ranges (mode 3).
final class ByteLookup
{
	private long start;
	private long span;
	private byte lastValue;
	private byte[] data;
	private byte mode;

	public final void setMode(byte value)
	{
		mode = value;
	}

	public final byte[] getData()
	{
		return data;
	}

	/**
	 * gets the current mode.
	 */
	public final byte getMode()
	{
		return mode;
	}

	public final void setData(byte[] value)
	{
		data = value;
	}

	/**
	 * Any unknown mode, or an index out of range in mode 0, returns 0.
	 */
	public final byte byteAt(int index)
	{
		byte result = 0;

		switch (mode)
		{
			case 0:
			{
				if (index >= 0 && index < data.length)
					result = data[index];
				break;
			}
			case 3:
			{
				// this is the spanning case, if we're good, return the value.
				long target = (long) index;

				// Unsigned check for start <= target < start+span, so a hit in the last range
				// found skips the scan.
				if ((target - (start & 0xFFFFFFFFL) & 0xFFFFFFFFL) < (span & 0xFFFFFFFFL))
				{
					result = lastValue;
				}
				else
				{
					long lower;
					long upper;

					// the number of bytes.
					int n = data.length;

					// from offset 2 on, each range is a value byte followed by a 16-bit big-endian upper bound.
					lower = 0;
					// Data before offset 2 is skipped.
					int index2 = 2;

					while (true)
					{
						// If target is below the current lower bound, the range table is exhausted
						// and 0 is returned.
						if (target < (lower & 0xFFFFFFFFL))
							break;

						// a range needs three bytes.
						if (index2 + 3 > n)
							break;

						byte value = data[index2++];
						// For example, bytes 0x01 0x2C give an upper bound of 300, so indexes from
						// lower up to 299 map to the value.
						upper = (((long)(data[index2++] & 0xFF) << 8) & 0xFFFFL) | (long)(data[index2++] & 0xFF) & 0xFFFFL;

						if (target < (upper & 0xFFFFFFFFL))
						{
							start = lower;
							// The hit range is cached so nearby lookups take the fast path.
							span = (upper & 0x00000000FFFFFFFFL) - (lower & 0x00000000FFFFFFFFL);
							lastValue = value;
							result = value;
							break;
						}

						// no ranges left.
						if (index2 >= n)
							break;

						// advance (we want lower in upper's place)
						lower = upper;
					}
				}
				break;
			}
		}

		return result;
	}
}
