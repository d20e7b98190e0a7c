/*
 * Calendar whose year, month and day of month come from CalendarData.getDatePart on the tick
 * count, while the day of week is computed from the ticks alone. toDateTime accepts era 0 or 1 and
 * builds a BlockCodec directly from the given fields. Instances carry a type from 1 to 12 and a
 * year kept in the inherited minYear, and clone copies both.
 */
package app.forms.lib.clr.system.globalization;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.imaging.core.Annotation2;

/**
 * Calendar with a single era. Date parts are read from the tick count through CalendarData.
 */
@Annotation2
public class SolarCalendar extends Calendar2
{
	private int type;
	
	public SolarCalendar()
    {
        this(1);
    }
	
	/**
	 * Only types 1 through 12 are accepted.
	 */
	public SolarCalendar(int type)
    {
		if (type > 0 && type <= 12)
            this.type = type;
        else
            throw new ArgumentOutOfRangeException("type");
    }
	
	@Override
	public BlockCodec toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond,
			int era)
	{
		if (era != 1 && era != 0)
        {
            throw new ArgumentOutOfRangeException("era");
        }
        return new BlockCodec(year, month, day, hour, minute, second, millisecond);
	}

	@Override
	public int getEra(BlockCodec dt)
    {
        return 1;
    }

	@Override
	public BlockCodec getMinSupportedDateTime()
    {
        return BlockCodec.MinValue.copy();
    }

	@Override
	public int getYear(BlockCodec dt)
    {
        return CalendarData.getDatePart(dt.getTicks(),0);
    }

	@Override
	public int[] getEras()
	{
		return new int[]{1};
	}

	@Override
	public BlockCodec getMaxSupportedDateTime()
    {
        return BlockCodec.MaxValue.copy();
    }

	/**
	 * The read-only check runs before the range check 99 to 9999, and the value goes into the
	 * inherited minYear.
	 */
	public void setYear(int value)
    {
        super.checkReadOnly();
        if (value < 99 || value > 9999)
        {
            throw new ArgumentOutOfRangeException("year");
        }
        minYear = value;
    }
	
	public int getYear()
    {
        // -1 marks the year as unset, and the first read replaces it with 2029, so clone always
        // passes setYear a value inside its range.
        if (minYear==-1)
        {
            minYear=2029;
        }
        return minYear;
    }

	@Override
	public int getMaxEra()
    {
        return 1;
    }

	@Override
	public int getMonth(BlockCodec dt)
	{
		return CalendarData.getDatePart(dt.getTicks(), 2);
	}


	public int getType()
	{
		return type;
	}

	@Override
	public Object clone()
	{
		SolarCalendar result = new SolarCalendar(this.getType());
        result.setYear(this.getYear());
        return result;
	}

	@Override
	public int getDayOfMonth(BlockCodec dt)
	{
		return CalendarData.getDatePart(dt.getTicks(), 3);
	}

	@Override
	public int getDayOfWeek(BlockCodec dt)
	{
		// Whole multiples of 864000000000 ticks, plus one, taken mod 7: ticks 0 give 1, and 6 such
		// multiples give 0.
		return (int)(dt.getTicks() / 864000000000L + 1L) % 7;
	}


}
