/*
 * Decodes a two-dimensional run-coded bilevel image row by row into a Bitmap2, using the CCITT
 * code tables. Each row's change positions are coded relative to the previous row: decodeBitmap
 * copies the previous positions into rowTable, decodes mode codes that append new positions to
 * valueList, then paints the set runs. Bits pass through a 32-bit peek buffer that decodeValue
 * consumes only when a code length matches. Every byte pulled from the stream counts toward the
 * optional limit maxBytes.
 */
package app.app.app.imaging.bilevel;

final class TextRegionDecoder
{
	private app.forms.core.internal.platform.system.io.AbstractStream stream;

	private int bytesRead = 0;
	private int maxBytes = -1;
	private long bitBuffer;
	private int bitsAvailable;
	/**
	 * Change positions of the previous row, closed by two width sentinels; tablePos indexes it.
	 */
	private int[] rowTable;
	private int rowIndex;
	private int tablePos;
	private int tableIndex;
	/**
	 * Change positions of the row being decoded: even indexes start runs of set pixels and odd
	 * indexes end them. After a row it becomes the reference for the next.
	 */
	private int[] valueList;
	/**
	 * Position reached in the current row; the row ends once it reaches width.
	 */
	private int currentValue;
	private int width;

	public TextRegionDecoder(app.forms.core.internal.platform.system.io.AbstractStream stream)
	{
		this.stream = stream;
	}

	// Returns the next count bits without consuming them, or 0xFFFFFFFF once the byte limit is reached.
	private long readBits(int count)
	{
		// The loop stops as soon as count bits are buffered, so it holds at most count+7 bits, 31
		// for the largest count of 24 used here.
		while (this.bitsAvailable < count)
		{
			if ((this.bitsAvailable + 8) > 32)
				throw new app.forms.runtime.core.system.BaseException("Buffer overflow");

			if ((this.maxBytes != -1) && (this.maxBytes <= this.bytesRead))
				return 0xFFFFFFFFL;

			this.bitBuffer = 0xFFFFFFFFL & ((this.bitBuffer << 8) 
					& 0xFFFFFFFFL | (0xFFFFFFFFL & this.readByte()));
			this.bitsAvailable += 8;
		}

		// Takes the top count buffered bits: with 10110 buffered and count 3 this gives 101.
		return ((1 << count) & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL 
				& ((this.bitBuffer & 0xFFFFFFFFL) >> (this.bitsAvailable - count));
	}
	
	// Tries code lengths from startLen to maxLen against the table; returns the value or -1.
	private int decodeValue(short[][] table, int startLen, int maxLen, int bitLen, 
			long bias)
	{
		// Each peek is left-aligned to maxLen bits, so a 1-bit peek of 1 with maxLen 7 looks up
		// index 64. An entry holds its code length and then its value, and bits are consumed only
		// when that length equals len. bias and mask reject indexes outside the table.
		long mask = (1 << bitLen) - 1;
		for (int len = startLen; len <= maxLen; ++len)
		{
			long val = readBits(len);
			if ((val & 0xFFFFFFFFL) == 0xFFFFFFFFL)
				return -1;

			val = val << (maxLen - len & 0x1F) & 0xFFFFFFFFL;
			if ((val & 0xFFFFFFFFL) < (bias & 0xFFFFFFFFL))
				return -1;

			val -= bias & 0xFFFFFFFFL;
			if ((val & (~(0xFFFFFFFFL & mask)) & 0xFFFFFFFFL) != 0)
				return -1;

			final int index = (int)val;
			if (table[index][0] != len)
				continue;

			if (this.bitsAvailable < table[index][0])
				throw new app.forms.runtime.core.system.BaseException("Buffer underflow");

			this.bitsAvailable -= table[index][0];
			return table[index][1];
		}

		return -1;
	}
	
	static Bitmap2 decodeBitmap(app.app.app.imaging.bilevel.SegmentReader reader, 
			int width, int height, int length)
	{
		// All decoding state is reset here, so nothing carries over from an earlier use of this
		// decoder object.
		final app.app.app.imaging.bilevel.TextRegionDecoder decoder = reader.getBitDecoder();
		decoder.width = width;
		decoder.bitmap = new Bitmap2(width, height);
		decoder.bitmap.fillBytes((byte)0);
		decoder.bitBuffer = 0;
		decoder.currentValue = 0;
		decoder.rowIndex = 0;
		decoder.bitsAvailable = 0;
		decoder.bytesRead = 0;
		decoder.maxBytes = length;
		decoder.rowTable = new int[width + 3];
		decoder.valueList = new int[width + 2];
		// The first reference row has no changes, and the entries at width and width+1 act as end
		// sentinels.
		decoder.valueList[0] = width;
		decoder.valueList[1] = width;
		decoder.valueList[width] = width;
		decoder.valueList[width + 1] = width;

		while (decoder.rowIndex < height)
		{
			int val = 0; 
            // Copies at least the first entry, then further entries until one reaches width.
            do
            {
                decoder.rowTable[val] = decoder.valueList[val];
				val++;
            } while (decoder.valueList[val] < width);

			decoder.rowTable[val] = width;
			val++;
			decoder.rowTable[val] = width;

			decoder.currentValue = 0;
			decoder.tablePos = 0;
			decoder.tableIndex = 0;

			while (true)
			{
				// A result of -1, from no match or the byte limit, ends the row early.
				final int code = decoder.decodeValue(app.forms.core.imaging.ccitt.CodeTables.modeCodes, 
						1, 7, 7, 0);

				boolean done = false;
				switch (code)
				{
					case -1:
						done = true;
						break;
					case 0:
						// Moves currentValue to the end of the reference pair at tablePos without
						// adding a change position.
						if (decoder.rowTable[decoder.tablePos] < width)
						{
							decoder.currentValue = decoder.rowTable[decoder.tablePos + 1];
							decoder.tablePos++;
							decoder.tablePos++;
						}
						break;
					case 1:
					{
						// At an even tableIndex a white-table run is read first and then a
						// black-table run; at an odd one the order flips. If both runs are zero,
						// nothing is appended.
						boolean color = (decoder.tableIndex & 1) != 0;

						int res = decoder.readRunLength(!color);
						int res2 = decoder.readRunLength(color);
						if ((res > 0) || (res2 > 0))
						{
							decoder.currentValue += res;
							decoder.appendValue(decoder.currentValue);
							decoder.currentValue += res2;
							decoder.appendValue(decoder.currentValue);
							decoder.advanceTablePos();
						}
						break;
					}
					case 2:
						decoder.currentValue = decoder.rowTable[decoder.tablePos];
						decoder.appendValue(decoder.currentValue);
						if (decoder.rowTable[decoder.tablePos] < width)
							decoder.tablePos++;
						break;
					// Codes 3, 5 and 7 place the change 1, 2 or 3 right of the reference position;
					// codes 4, 6 and 8 place it that far left.
					case 3:
						decoder.emitPosOffset(1);
						break;
					case 4:
						decoder.emitNegOffset(1);
						break;
					case 5:
						decoder.emitPosOffset(2);
						break;
					case 6:
						decoder.emitNegOffset(2);
						break;
					case 7:
						decoder.emitPosOffset(3);
						break;
					case 8:
						decoder.emitNegOffset(3);
						break;
				}

				if (done || (decoder.currentValue >= width))
					break;
			}

			// Ends the row with width, then paints each even/odd pair as set pixels, clamped to
			// 0..width: positions 3,7 set columns 3 to 6.
			decoder.valueList[decoder.tableIndex] = decoder.width;
			decoder.tableIndex = 0;
			while (decoder.valueList[decoder.tableIndex] < decoder.width)
			{
				int run = Math.max(decoder.valueList[decoder.tableIndex], 0);
				final int end = Math.min(decoder.valueList[decoder.tableIndex + 1], decoder.width);
				while (run < end)
				{
					decoder.bitmap.setPixel(run, decoder.rowIndex, true);
					run++;
				}
				decoder.tableIndex += 2;
			}

			decoder.rowIndex++;
		}

		// With a byte limit, the rest of the segment is read; otherwise up to 24 bits are buffered
		// but not consumed.
		if (length > 0)
		{
			while (decoder.bytesRead < length)
				decoder.readByte();
		}
		else
		{
			decoder.readBits(24);
		}

		decodeCount++;
		return decoder.bitmap;
	}
	
	private void emitPosOffset(int offset)
	{
		// tablePos moves to the next reference entry, then past any entry at or left of
		// currentValue; at a width sentinel it stays.
		this.currentValue = this.rowTable[this.tablePos] + offset;
		this.appendValue(this.currentValue);
		
		if (this.rowTable[this.tablePos] < this.width)
		{
			this.tablePos++;
			this.advanceTablePos();
		}
	}

	private void emitNegOffset(int offset)
	{
		// tablePos steps back one entry, or forward at index 0, before skipping entries at or left
		// of the new position.
		this.currentValue = this.rowTable[this.tablePos] - offset;
		this.appendValue(this.currentValue);
		
		if (this.tablePos > 0)
			this.tablePos--;
		else
			this.tablePos++;
		
		this.advanceTablePos();
	}

	private void appendValue(int value)
	{
		// Allows indexes up to width, so this write and the terminator written after a row stay
		// within valueList's width+2 entries.
		if (this.tableIndex > this.width)
			throw new app.forms.runtime.core.system.BaseException("Invalid run data");

		this.valueList[this.tableIndex++] = value;
	}

	private void advanceTablePos()
	{
		// Steps by two so tablePos keeps its parity, stopping past currentValue or at a width
		// sentinel.
		while ((this.rowTable[this.tablePos] <= this.currentValue) 
				&& (this.rowTable[this.tablePos] < this.width))
		{
			this.tablePos++;
			this.tablePos++;
		}
	}
	
	private long readByte()
	{
		int result;

		// Reaching maxBytes counts as end of stream and throws; bytes buffered by readBits count
		// toward the limit too.
		if ((this.maxBytes == -1) || (this.maxBytes > this.bytesRead))
			result = this.stream.readByte();
		else
			result = -1;

		if (result == -1)
			throw new app.forms.runtime.core.system.BaseException("End of stream");

		this.bytesRead++;
		return result & 0xFF;
	}

	// Adds up run codes until a terminating code (below 64) has been read.
	private int readRunLength(boolean color)
	{
		int result = 0; 
		while (true)
		{
			int val = 0; 
			if (color)
			{
				// White codes are tried up to 9 bits, then 11 to 12 bits; black codes are tried in
				// three length bands, the middle one indexed with a bias of 64.
				val = this.decodeValue(app.forms.core.imaging.ccitt.CodeTables.whiteCodes, 1, 9, 9, 0);
				
				if (val == -1)
					val = this.decodeValue(app.forms.core.imaging.ccitt.CodeTables.whiteLongCodes, 11, 12, 5, 0);
			}
			else
			{
				val = this.decodeValue(app.forms.core.imaging.ccitt.CodeTables.blackShortCodes, 2, 6, 6, 0);

				if (val == -1)
					val = this.decodeValue(app.forms.core.imaging.ccitt.CodeTables.blackMediumCodes, 7, 12, 8, 64);

				if (val == -1)
					val = this.decodeValue(app.forms.core.imaging.ccitt.CodeTables.blackLongCodes, 10, 13, 7, 0);
			}

			result += val;

			if (val < 64)
				break;
		}

		return result;
	}
	
	private Bitmap2 bitmap;

	private static int decodeCount = 1;
}
