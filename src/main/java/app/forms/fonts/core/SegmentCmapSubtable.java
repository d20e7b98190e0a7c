/*
 * Handles a format 4 character-to-glyph mapping in two modes, chosen by the owning cmap table's
 * isFromFont flag. When the flag is true, lookups and the code cache come from glyphMap, which
 * putMapping fills; when it is false, they come from the segment arrays that readTable parses.
 * writeSubtable serializes glyphMap as one single-code segment per key, plus a 0xFFFF terminator.
 */
package app.forms.fonts.core;

public class SegmentCmapSubtable extends CodePageMapper
{
	SegmentCmapSubtable(int platformID, int encodingID, CmapTableSet parent)
	{
		super(platformID, encodingID, parent);
	}

	@Override
	public app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Long> newCache()
	{
		var cache = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Long>();

		if (getCmapTable().isFromFont())
		{
			for (var code : glyphMap.keys())
			{
				cache.add4(app.forms.core.util.base.Coercions.toUnsignedLong(code, 8));
			}

			// writeSubtable adds a 0xFFFF key to glyphMap, and with keys ascending it lands last,
			// so only the final entry is checked and dropped.
			if (cache.size() != 0 && ((Long) cache.getElement(cache.size() - 1)).longValue() == 0xFFFFL)
			{
				cache.removeAt(cache.size() - 1);
			}
		}
		else
		{
			// The loop stops one short of segCount and leaves out the last segment. Every other
			// segment adds each code from its start to its end inclusive, so start 65 and end 67
			// add 65, 66 and 67.
			for (var i1 = 0; i1 < app.forms.core.util.base.Coercions.toIntSafe(segCount, 8) - 1; i1++)
			{
				for (var i2 = startCodes[i1]; app.forms.core.util.base.Coercions.toInt(i2, 8) <= app.forms.core.util.base.Coercions.toInt(endCodes[i1], 8); i2++)
				{
					cache.add4(app.forms.core.util.base.Coercions.toUnsignedLong(i2, 8));
				}
			}
		}

		return cache;
	}

	@Override
	public int getCodeLength(char c)
	{
		var glyphID = 0;

		if (!getCmapTable().isFromFont())
		{
			int i;

			for (i = 0; i < (segCount & 0xFFFF); i++)
			{
				if (c <= (endCodes[i] & 0xFFFF) && (startCodes[i] & 0xFFFF) <= c)
				{
					if (((idRangeOffsets[i] & 0xFFFF) <= 0))
						return ((idDeltas[i] & 0xFFFF) + c) % 65536;

					// idRangeOffset counts bytes from its own slot in the idRangeOffsets array.
					// Halving it and subtracting the slots left in that array (segCount - i) turns
					// it into a glyphIdArray index: segCount 3, i 1, offset 4 and c two past the
					// start give 2 + 2 - 2 = 2. An index out of range moves on to the next
					// segment.
					var i1 = (idRangeOffsets[i] & 0xFFFF) / 2 + (c - (startCodes[i] & 0xFFFF)) - ((segCount & 0xFFFF) - i);

					if (i1 >= 0 && i1 < glyphIdArray.length)
					{
						// A zero entry stays 0 rather than being shifted by the delta.
						glyphID = glyphIdArray[i1] == 0 ? 0 : ((idDeltas[i] & 0xFFFF) + glyphIdArray[i1]) % 65536;
						break;
					}
				}
				else
				{
					// The character lies below this segment, so no later segment can contain it.
					if (c <= (endCodes[i] & 0xFFFF))
					{
						return 0;
					}
				}
			}
		}
		else
		{
			if (glyphMap.containsKey((int) c))
			{
				glyphID = glyphMap.get((int) c);
			}
			else
			{
				return 0;
			}
		}

		return glyphID & 0xFFFF;
	}

	@Override
	public void putMapping(int unicode, int glyphID)
	{
		// The first glyph put for a code wins; later calls for the same code are ignored.
		if (!glyphMap.containsKey(unicode))
		{
			glyphMap.put(unicode, glyphID);
		}
	}

	@Override
	final void readTable(FontDataInput reader)
	{
		// Reading starts at the length field, so the caller has already consumed the format word.
		var length = reader.readUnsignedShort();
		reader.readUnsignedShort();

		var value = reader.readUnsignedShort();

		segCount = (value & 0xFFFF) / 2;

		reader.readUnsignedShort(); // search range
		reader.readUnsignedShort(); // entry selector
		reader.readUnsignedShort(); // range shift

		endCodes = new int[segCount & 0xFFFF];

		for (var i = 0; i < endCodes.length; i++)
		{
			endCodes[i] = reader.readUnsignedShort();
		}

		reader.readUnsignedShort(); // reserve pad

		startCodes = new int[segCount & 0xFFFF];
		idDeltas = new int[segCount & 0xFFFF];
		idRangeOffsets = new int[(segCount & 0xFFFF)];

		for (var i = 0; i < startCodes.length; i++)
		{
			startCodes[i] = reader.readUnsignedShort();
		}

		for (var i = 0; i < idDeltas.length; i++)
		{
			idDeltas[i] = reader.readUnsignedShort();
		}

		for (var i = 0; i < idRangeOffsets.length; i++)
		{
			idRangeOffsets[i] = reader.readUnsignedShort();
		}

		// The glyph ID array fills what remains after the 16 fixed bytes and 8 bytes per segment:
		// length 48 with 3 segments leaves 8 bytes, which is 4 entries, and a negative remainder
		// yields none.
		var count = (length & 0xFFFF) - ((0xFFFF & segCount) * 4 * 2 + 16);
		count = Math.max(0, count / 2);

		glyphIdArray = new int[count];

		for (var i = 0; i < glyphIdArray.length; i++)
		{
			glyphIdArray[i] = reader.readUnsignedShort();
		}

		super.readTable(reader);
	}

	@Override
	void writeSubtable(byte[][] reference, long[] vector)
	{
		var output = new app.forms.core.internal.platform.system.io.ByteBuffer2();
		try
		{
			var writer = new BinaryWriter(output, true);
			try
			{
				/** /+ 0/ */
				writer.writeUint16(4); // format
				writer.writeUint16(0); // length
				writer.writeUint16(0); // language
				{
					// The terminator is added before segCountX2 is computed so that it is counted,
					// and it stays in glyphMap afterwards.
					putMapping(0xFFFF, 0);
				}

				/** /+ 6/ */
				writer.writeUint16(glyphMap.size() << 1); // segCountX2

				/** /+ 8/ */
				var searchRange = app.forms.runtime.core.system.MathUtil.pow(2.0, app.forms.runtime.core.system.MathUtil.floor((app.forms.runtime.core.system.MathUtil.logBase(glyphMap.size(), 2.0)))) * 2.0;
				writer.writeUint16((int) (searchRange)); // searchRange

				/** /+ 10/ */
				var entrySelector = app.forms.runtime.core.system.MathUtil.logBase(((int) (searchRange) & 0xFFFF) / 2f, 2.0);
				writer.writeUint16((int) (entrySelector)); // entrySelector

				/** /+ 12/ */
				writer.writeUint16(glyphMap.size() * 2 - ((int) (searchRange) & 0xFFFF)); // rangeShift

				// END CODE ARRAY
				/** /+ 14/ */
				for (var code : glyphMap.keys())
				{
					writer.writeUint16(code);
				}

				// reserved pad
				writer.writeUint16(0);

				// START CODE ARRAY
				for (var code : glyphMap.keys())
				{
					writer.writeUint16(code);
				}

				// ID DELTA ARRAY
				for (var code : glyphMap.keys())
				{
					// Each delta is zero because every segment's glyph comes from the glyph ID
					// array.
					writer.writeUint16(0);
				}

				// INDEX ARRAY
				for (var code : glyphMap.keys())
				{
					var index = 0;
					writer.writeUint16((((glyphMap.size() - index) + index) << 1));
					index++;
				}

				// GLYPH ID ARRAY
				for (var code : glyphMap.keys())
				{
					writer.writeUint16((int) glyphMap.get(code));
				}

				vector[0] = (int) (output.getPosition()) & 0xFFFF;
				writer.writePadding(2);
				writer.writeUint16((int) (vector[0])); // length
			}
			finally
			{
				writer.dispose();
			}
			output.flush();
			// The writer is already disposed by this point; output is flushed before its bytes are
			// taken and is disposed only afterwards.
			reference[0] = output.toByteArray();
		}
		finally
		{
			output.dispose();
		}
	}

	private int segCount;
	private int[] endCodes;
	private int[] startCodes;
	private int[] idDeltas;

	private int[] idRangeOffsets;

	private int[] glyphIdArray;

	private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.SortedCollection<Integer, Integer> glyphMap = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.SortedCollection<>(java.util.Comparator.naturalOrder());
}
