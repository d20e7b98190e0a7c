package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 * Anchor table of the GPOS attachment lookups: the point, in design units, at which a mark or
 * the glyph it attaches to is anchored. Format 1 holds the coordinates only, format 2 adds a
 * contour point index, format 3 adds the offsets of an x and a y device table.
 */
public class AnchorTable extends TableBase
{
	private int format;
	private short xCoordinate;
	private short yCoordinate;
	private int anchorPoint;
	private int xDeviceOffset;
	private int yDeviceOffset;

	AnchorTable(long offset)
	{
		super(offset);
	}

	@Override
	void readTable(FontDataInput input, Class<? extends Object> type)
	{
		input.seek(Coercions.toLong(this.offset, 10));
		format = Coercions.toIntSafe(input.readUnsignedShort(), 8);
		// Only formats 1 to 3 are accepted; any other format throws before the coordinates are
		// read.
		if (format < 1 || format > 3)
		{
			throw new TableFormatException("Incorrect format number(" + format + ") for anchor table");
		}
		// The coordinates are signed design units and may be negative.
		xCoordinate = input.readShort();
		yCoordinate = input.readShort();
		if (format == 2)
		{
			// The anchor point is read only for format 2 and the device offsets only for format 3;
			// otherwise they stay 0.
			anchorPoint = input.readUnsignedShort();
		}
		else if (format == 3)
		{
			xDeviceOffset = input.readUnsignedShort();
			yDeviceOffset = input.readUnsignedShort();
		}
	}

	public final int getFormat()
	{
		return format;
	}

	public final short getXCoordinate()
	{
		return xCoordinate;
	}

	public final short getYCoordinate()
	{
		return yCoordinate;
	}
}
