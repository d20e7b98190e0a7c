package app.forms.lib.clr.system.globalization;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.runtime.lib.dotnet.system.core.globalization.CalendarMath;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.imaging.core.Annotation2;

/**
 * Calendar with a single era. Date parts are read from the tick count through CalendarMath.
 */
@Annotation2
public class SolarCalendar extends DctTransform
{
	private int type;
	
	public SolarCalendar()
    {
        this(1);
    }
	
	/**
	 * The type must be between 1 and 12 inclusive.
	 */
	public SolarCalendar(int type)
    {
		if (type > 0 && type <= 12)
            this.type = type;
        else
            throw new ArgumentOutOfRangeException("type");
    }
	
	@Override
	public BlockCodec newDate(int year, int month, int day, int hour, int minute, int second, int millisecond,
			int era)
	{
		// Era 0 and era 1 are both accepted as the single era.
		if (era != 1 && era != 0)
        {
            throw new ArgumentOutOfRangeException("era");
        }
        return new BlockCodec(year, month, day, hour, minute, second, millisecond);
	}

	@Override
	public int getEraCount(BlockCodec dt)
    {
        return 1;
    }

	@Override
	public BlockCodec getMinDate()
    {
        return BlockCodec.MinValue.copy();
    }

	@Override
	public int getDaysInYear(BlockCodec dt)
    {
        return CalendarMath.getDatePart(dt.getTicks(),0);
    }

	@Override
	public int[] getMonthCounts()
	{
		return new int[]{1};
	}

	@Override
	public BlockCodec getMaxDate()
    {
        return BlockCodec.MaxValue.copy();
    }

	public void setYear(int value)
    {
        super.verifyWritable();
        // Accepted two-digit-year limits run from 99 to 9999.
        if (value < 99 || value > 9999)
        {
            throw new ArgumentOutOfRangeException("year");
        }
        twoDigitYearMax = value;
    }
	
	public int getYear()
    {
        // -1 means unset. The default of 2029 is applied and stored on first read.
        if (twoDigitYearMax==-1)
        {
            twoDigitYearMax=2029;
        }
        return twoDigitYearMax;
    }

	@Override
	public int getMinimumMonth()
    {
        return 1;
    }

	@Override
	public int getDayOfMonth(BlockCodec dt)
	{
		return CalendarMath.getDatePart(dt.getTicks(), 2);
	}


	public int getType()
	{
		return type;
	}

	@Override
	public Object clone()
	{
		SolarCalendar result = new SolarCalendar(this.getType());
        // Copies the two-digit-year limit. This also fixes the default on the source calendar if
        // it was still unset.
        result.setYear(this.getYear());
        return result;
	}

	@Override
	public int getDayOfYear(BlockCodec dt)
	{
		return CalendarMath.getDatePart(dt.getTicks(), 3);
	}

	@Override
	public int getDayOfWeek(BlockCodec dt)
	{
		// Counts whole days of 864000000000 ticks each. With the +1, tick 0 falls on day 1.
		return (int)(dt.getTicks() / 864000000000L + 1L) % 7;
	}


}
