/*
 * Reads, builds and writes a segmented table that maps character codes to glyph indexes, and looks
 * up glyphs in it. read fills the header fields, the parallel per-segment arrays (end codes, start
 * codes, deltas, range offsets) and a trailing glyph id array. loadSegments builds the same state
 * from a sorted map instead. getGlyphIndex searches those arrays, createCmap runs every code of
 * every segment through it to build a GlyphMap with metrics, and write emits the state in the
 * order read consumes it. read or loadSegments must run first, since the arrays start out null.
 */
package app.forms.core.render.fonts.truetype.cmap;

import app.forms.engine.drawing.impl.util.BitWriter;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.engine.drawing.impl.util.SortedIntMap;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.rendering.base.fonts.CharProperty;
import app.forms.core.rendering.base.fonts.CmapTable;
import app.forms.core.rendering.base.fonts.MetricsTable;
import app.forms.core.rendering.base.fonts.FontTableBuilder;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.rendering.base.fonts.Point2;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class CmapFormat4 extends CmapSubtable {
	private int searchRange;
	private int[] endCodes;
	private int segCount;
	private int[] glyphIdArray;
	private int entrySelector;
	private int[] idRangeOffsets;
	private int[] idDeltas;
	private int rangeShift;
	private int[] startCodes;
	private int language;
	
	public CmapFormat4(int platformId, int encodingId, FontTableBuilder table)
	{
		super(platformId, encodingId, table);
	}

	private static void writeArray(int[] array, BitWriter writer)
	{
		for(int n : array)
			writer.writeInt(n);
	}
	
	@Override
	public void write(BitWriter writer)
	{
		writer.writeInt(4);
		// The length is 16 plus 8 per segment plus 2 per glyph id, the same formula read inverts
		// to size glyphIdArray.
		writer.writeInt(16 + segCount * 8 + glyphIdArray.length * 2);
		writer.writeInt(language);
		// The segment count is stored doubled, and read halves it back.
		writer.writeInt(segCount * 2);
		writer.writeInt(searchRange);
		writer.writeInt(entrySelector);
		writer.writeInt(rangeShift);
		writeArray(endCodes, writer);
		// A zero sits between the end codes and the start codes, and read skips it as reserved.
		writer.writeInt(0);
		writeArray(startCodes, writer);
		writeArray(idDeltas, writer);
		writeArray(idRangeOffsets, writer);
		writeArray(glyphIdArray, writer);
	}
	
	@Override
	public GlyphMap createCmap(MetricsTable source)
	{
		GlyphMap map = new GlyphMap(((CmapTable)getTable()).hasUnicodeSubtable());
		for(int i = 0; i < segCount; i++)
		{
					
			for(int address = startCodes[i]; address <= endCodes[i]; address++)
			{
				int startCode = 0;
				// Code 0xFFFF is never looked up and keeps glyph 0, the index loadSegments
				// requires for it.
				if(address < 65535)
				{
					startCode = getGlyphIndex((char)address);
				}

				
				// Metrics are fetched for every code, including codes whose glyph index is 0.
				Point2 g = source.getEntry(startCode);
				CharProperty prop = new CharProperty((char)address, startCode, Conversions.toInt(g.position, 8), g.weight);
				map.addGlyph(prop);
				if(prop.getValue() == 0) map.setDefaultGlyph(prop);
			}
		}
		return map;
	}
	/**
	 * Throws InvalidStateException unless the map's last key is 0xFFFF mapped to glyph 0. Each
	 * entry becomes a one-code segment whose delta alone maps the key to its glyph, so
	 * idRangeOffsets stay zero and glyphIdArray stays empty.
	 */
	public void loadSegments(SortedIntMap mapGlyphs)
	{
		int lastIndex = mapGlyphs.size() - 1;
		int missingCharacter = mapGlyphs.keyAt(lastIndex);
		if(missingCharacter != 0xFFFF)
		{
			throw new InvalidStateException("Last character is supposed to be the 0xffff (the missing character).");
		}
		
		int glyphIndex = Conversions.requireValue(mapGlyphs.valueAt(lastIndex), int.class);
		if(glyphIndex != 0)
		{
			throw new InvalidStateException("Glyph index for the missing character is expected to be zero.");
		}
		
		segCount = Conversions.toInt(Conversions.toUnsignedShort(mapGlyphs.size(), 9), 8);
		// l is floor(log2(segCount)). For segCount 5, l is 2, searchRange is 2 << 2 = 8,
		// entrySelector is log2(4) = 2 and rangeShift is 10 - 8 = 2.
		int l = Conversions.toInt(MathUtils.floor(MathUtils.naturalLog(segCount)/MathUtils.naturalLog(2.0)), 14);
		searchRange = 2 << l;
		
		entrySelector = Conversions.toInt(MathUtils.naturalLog(searchRange / 2.0)/MathUtils.naturalLog(2.0), 14);
		rangeShift = segCount * 2 - searchRange;
		
		endCodes = new int[segCount];
		startCodes = new int[segCount];
		idDeltas = new int[segCount];
		idRangeOffsets = new int[segCount];
		glyphIdArray = new int[0];
		
		// one single-character segment per mapped character
		for(int i = 0; i < mapGlyphs.size(); i++)
		{
			int key = mapGlyphs.keyAt(i);
			int value = Conversions.requireValue(mapGlyphs.valueAt(i), int.class);
			endCodes[i] = key;
			startCodes[i] = key;
			// Key 0x41 with glyph 36 gives delta -29, and a lookup then computes 0x41 - 29 = 36.
			idDeltas[i] =  value - key;
		}
	}
	
	@Override
	public void read(DataReader stream)
	{
		// Reading starts at the length field, so the value ahead of it, which write emits as 4, is
		// consumed before this method runs.
		int numBytes = stream.readInt();
		language = Conversions.toInt(stream.readInt(), 8);
		segCount = Conversions.toInt(stream.readInt(), 8);
		// The stored value is twice the segment count.
		segCount /= 2;
		segCount = Conversions.toInt(Conversions.toUnsignedShort(segCount, 9), 8);
		searchRange = Conversions.toInt(stream.readInt(), 8);
		entrySelector = Conversions.toInt(stream.readInt(), 8);
		rangeShift = Conversions.toInt(stream.readInt(), 8);
		endCodes = new int[segCount];
		for(int i = 0; i < endCodes.length; i++)
		{
			endCodes[i] = Conversions.toInt(stream.readInt(), 8);
		}
		stream.readInt(); //reserved
		startCodes = new int[segCount];
		idDeltas = new int[segCount];
		idRangeOffsets = new int[segCount];
		for(int i = 0; i < startCodes.length; i++)
		{
			startCodes[i] = Conversions.toInt(stream.readInt(), 8);
		}
		
		for(int i = 0; i < idDeltas.length; i++)
		{
			idDeltas[i] = Conversions.toInt(stream.readInt(), 8);
		}
		
		for(int i = 0; i < idRangeOffsets.length; i++)
		{
			idRangeOffsets[i] = Conversions.toInt(stream.readInt(), 8);
		}
		
		// The length left after the 16 header units and 8 per segment holds glyph ids at 2 each.
		// Length 56 with 4 segments leaves (56 - 48) / 2 = 4 ids, and a too-short length gives 0
		// instead of a negative size.
		int numGlyphIds = Math.max(0, (Conversions.toInt(numBytes, 8)-(8*segCount+16))/2);
		glyphIdArray = new int[numGlyphIds];
		for(int i = 0; i < numGlyphIds; i++)
		{
			glyphIdArray[i] = Conversions.toInt(stream.readInt(), 8);
		}
		
		// super.read runs only after every field of this subtable has been consumed.
		super.read(stream);
	}
	
	public int[] getStartCodes()
	{
		return startCodes;
	}
	
	public int getSegCount()
	{
		return segCount;
	}
	
	public int[] getEndCodes()
	{
		return endCodes;
	}
	
	/**
	 * Scans segments in order and relies on ascending end codes. The first segment whose end code
	 * is at or above the letter either contains it or shows that no later segment can, and that
	 * case returns 0.
	 */
	public int getGlyphIndex(char letter)
	{
		for(int i = 0; i < segCount; i++)
		{
			if(letter <= endCodes[i] && startCodes[i] <= letter)
			{
				// With no range offset, the glyph is the letter plus the delta, wrapped to 16
				// bits.
				if(idRangeOffsets[i] <= 0) {
				  return (letter +  idDeltas[i]) % 0x10000;
				}else{
					// The offset counts from this segment's own slot in idRangeOffsets. Halving it
					// and subtracting the segCount - i slots before glyphIdArray gives an index
					// into glyphIdArray: segCount 3, i 1, offset 6 and the letter one past the
					// start give 3 + 1 - 2 = 2. An index outside the array falls through to later
					// segments.
					int offset = idRangeOffsets[i]/2 + (letter-startCodes[i]) - (segCount-i);
					// A stored 0 stays 0, and any other id gets the segment delta added.
					if(offset >= 0 && offset < glyphIdArray.length) return glyphIdArray[offset] == 0 ? 0 : (glyphIdArray[offset] + idDeltas[i]) % 0x10000;
					
				}
			}else if(letter <= endCodes[i]) return 0;
		}
		return 0;
	}
}
