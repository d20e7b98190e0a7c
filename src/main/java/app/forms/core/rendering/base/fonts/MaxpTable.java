/*
 * Parses a maximum-profile table from a DataReader and writes it back through fill into a
 * BitWriter. The constructor reads the version and glyph count and stops there for version 20480.
 * It reads thirteen further limits only for version 65536 and throws NotSupportedException for any
 * other version. fill writes the same fields in the same order and branches on the same stored
 * version, so a parsed table is written back with the layout it was read with.
 */
package app.forms.core.rendering.base.fonts;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.impl.util.BitWriter;
import app.forms.engine.drawing.impl.util.DataReader;

final class MaxpTable extends FontTableBuilder
{
	MaxpTable(DataReader reader)
	{
		this.version = reader.readLong();
		this.numGlyphs = reader.readInt();
		// version 0.5 tables carry only the glyph count
		if (Conversions.toUnsignedLong(this.version, 10) == 20480L)
		{
			return;
		}
		// Any version other than the two accepted ones throws here, after only the version and
		// glyph count have been consumed from the reader.
		if (Conversions.toUnsignedLong(this.version, 10) != 65536L)
		{
			throw new NotSupportedException("Unsupported maximum profile version.");
		}
		// This read order must match the write order in fill; swapping any two lines on one side
		// only would shift every later value on a round trip.
		this.maxPoints = reader.readInt();
		this.maxContours = reader.readInt();
		this.maxComponentPoints = reader.readInt();
		this.maxCompositeContours = reader.readInt();
		this.maxZones = reader.readInt();
		this.maxTwilightPoints = reader.readInt();
		this.maxStorage = reader.readInt();
		this.maxFunctionDefs = reader.readInt();
		this.maxInstructionDefs = reader.readInt();
		this.maxStackElements = reader.readInt();
		this.maxSizeOfInstructions = reader.readInt();
		this.maxComponentElements = reader.readInt();
		this.maxComponentDepth = reader.readInt();
	}
	@Override
	final void fill(BitWriter writer)
	{
		writer.writeLong(this.version);
		writer.writeInt(Conversions.toInt(this.numGlyphs, 8));
		// This mirrors the constructor's early return, so a version-20480 table emits just the
		// version and glyph count and leaves the zero-valued limit fields out.
		if (Conversions.toUnsignedLong(this.version, 10) == 20480L)
		{
			return;
		}
		writer.writeInt(Conversions.toInt(this.maxPoints, 8));
		writer.writeInt(Conversions.toInt(this.maxContours, 8));
		writer.writeInt(Conversions.toInt(this.maxComponentPoints, 8));
		writer.writeInt(Conversions.toInt(this.maxCompositeContours, 8));
		writer.writeInt(Conversions.toInt(this.maxZones, 8));
		writer.writeInt(Conversions.toInt(this.maxTwilightPoints, 8));
		writer.writeInt(Conversions.toInt(this.maxStorage, 8));
		writer.writeInt(Conversions.toInt(this.maxFunctionDefs, 8));
		writer.writeInt(Conversions.toInt(this.maxInstructionDefs, 8));
		writer.writeInt(Conversions.toInt(this.maxStackElements, 8));
		writer.writeInt(Conversions.toInt(this.maxSizeOfInstructions, 8));
		writer.writeInt(Conversions.toInt(this.maxComponentElements, 8));
		writer.writeInt(Conversions.toInt(this.maxComponentDepth, 8));
	}
	/**
	 * The raw value read from the table is kept unconverted and written back as is, so fill picks
	 * the same branch as the constructor.
	 */
	private long version;
	/**
	 * Package-visible and set for both versions, unlike the limits below, which stay zero when the
	 * short form is read.
	 */
	int numGlyphs;
	private int maxPoints;
	private int maxContours;
	private int maxComponentPoints;
	private int maxCompositeContours;
	private int maxZones;
	private int maxTwilightPoints;
	private int maxStorage;
	private int maxFunctionDefs;
	private int maxInstructionDefs;
	private int maxStackElements;
	private int maxSizeOfInstructions;
	private int maxComponentElements;
	private int maxComponentDepth;
}
