/*
 * Converts between BlockCodec instants and Um Al-Qura year, month and day for years 1318 to 1450,
 * using one table row per year. Each row gives the year's start date and a mask in which bit n set
 * means month n+1 has 30 days, otherwise 29. Forward conversion adds month lengths from the mask
 * to the year's start; backward conversion finds the year row by a forward search and then peels
 * off month lengths. Year, month, day and era queries first check that the instant lies between
 * minDate and maxDate.
 */
package app.forms.lib.clr.system.globalization;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.runtime.lib.dotnet.system.core.globalization.CalendarMath;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class UmAlQuraCalendar extends Calendar2  { 
	private static final int MIN_CALENDAR_YEAR = 1318;
	private static final int MAX_CALENDAR_YEAR = 1450;
	// each row: bit mask of the 30-day months, then Gregorian year, month and day of the year's start
	private static final int[][] monthTable = CalendarMath.decode();
	private static BlockCodec minDate;
	private static BlockCodec maxDate;

	static { 
		minDate = new BlockCodec(1900, 4, 30);
        BlockCodec lastDate = new BlockCodec(2029, 5, 13, 23, 59, 59, 999);

		// maxDate is the last millisecond of the range plus 9999 ticks, so an instant anywhere
		// inside that final millisecond still passes checkTicksRange.
		maxDate = new BlockCodec(lastDate.getTicks() + 9999);
	}
 
	private static void checkEraYear(int year, int era) { 
		// Only eras 0 and 1 are accepted.
		if (era < 0 || era > 1)
			throw new ArgumentOutOfRangeException("era");

		if (year < MIN_CALENDAR_YEAR || year > MAX_CALENDAR_YEAR)
			throw new ArgumentOutOfRangeException("year");
	}
 
	private static void checkYearMonthEra(int year, int month, int era) { 
		checkEraYear(year, era);

		if (month <= 0 || month > 12)
			throw new ArgumentOutOfRangeException("month");
	}
 
	/**
	 * x counts days from the year row's start: day - 1 plus each earlier month's length, read from
	 * the mask's low bit, with the mask shifted one month per step. For month 3, day 5, with month
	 * 1 at 30 days and month 2 at 29, x = 4 + 30 + 29 = 63. The year is not checked here, so
	 * callers must keep it within the table.
	 */
	private static long dateToDays(int year, int month, int day) { 
		int[] parts = new int[1];
		int[] month2 = new int[1];
		int[] day2 = new int[1];
		int x = day-1;
		int y = year - MIN_CALENDAR_YEAR;
		int mm = monthTable[y][0];
		BlockCodec startdate = toDate(monthTable[y]);

		for(int i=1; i<month; i++) { 
			x += 29 + (mm&0x01);
			mm >>= 1;
		}

		startdate = startdate.addDays(x);

		parts[0] = startdate.getYear();
		month2[0] = startdate.getMonth();
		day2[0] = startdate.getDayOfMonth();

		return CalendarMath.toDays(parts[0], month2[0], day2[0]);
	}
 
	private static int getDatePart(BlockCodec time, int part) { 
		int[] y = new int[1];
		int[] m = new int[1];
		int[] d = new int[1];

		checkTicksRange(time.getTicks());

		// Days since minDate divided by 355 gives a starting row; the loop increments before each
		// compare, stops at the first later row whose start is not before time, and an unequal
		// stop steps back one row. At minDate: guess 0, loop tries row 1, time is earlier, so
		// guess returns to 0 and the year is 1318.
		int guess = (int)((time.getTicks() - minDate.getTicks()) / 864000000000L) / 355;

		while(time.compareToDate(toDate(monthTable[++guess])) > 0);

		if(time.compareToDate(toDate(monthTable[guess])) != 0){
			guess--;
        }

		BlockCodec guessDate = toDate(monthTable[guess]);
		TimeSpan span = time.subtractDate(guessDate);
		int i;

		y[0] = guess + MIN_CALENDAR_YEAR;
		m[0] = 1;
		d[0] = 1;

		double days = span.totalDays();

		i = monthTable[guess][0];

		int monthDays = 29 + (i&0x01);
		// Subtracts each month's length while a whole month remains; what is left is the
		// zero-based day, added to d's starting 1.
		while(days-monthDays>=0) { 
			days -= monthDays;
			i >>= 1;
			monthDays = 29 + (i&0x01);
			m[0]++;
		}

		d[0] += (int)days;

		int year = y[0];
		int month = m[0];
		int day = d[0];

		// Part codes are 0 for year, 1 for day of year, 2 for month and 3 for day of month; any
		// other code throws.
		switch (part) {
			case 0:
				return year;
			case 3:
				return day;
			case 2:
				return month;
			case 1:
				// Gap in day counts from month 1, day 1 of the same year, plus one, so the first
				// day of the year gives 1.
				long daysDif = dateToDays(year, month, day) - dateToDays(year, 1, 1);
				return (int)(daysDif + 1);
		}

		throw new InvalidStateException("InvalidOperation_DateTimeParsing");
	}
 
	private static void checkTicksRange(long ticks) { 
		if (maxDate.getTicks() < ticks || minDate.getTicks() > ticks) {
			throw new ArgumentOutOfRangeException("time");
        }
	}
 
	private static  BlockCodec  toDate(int[] time) {
		return new BlockCodec(time[1], time[2], time[3]);
	}

 
	public UmAlQuraCalendar() {
		super();
	}
 
    @Override
	public BlockCodec toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
		// Days 1 to 29 exist in every month, so only year, month and era are checked; other days
		// go through getDaysInMonth, which checks those and supplies the 29 or 30 limit.
		if (day <= 0 || day > 29) {
			int dim = getDaysInMonth(year, month, era);

			if (day <= 0 || day > dim) {
				throw new ArgumentOutOfRangeException("day");
			}
		} else { 
            checkYearMonthEra(year, month, era);
        }

		// Holds days, not ticks; it is scaled by 864000000000 ticks per day below and the time of
		// day is added.
		long ticks = dateToDays(year, month, day);

		if (ticks < 0) { 
			throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");
        }

		return new BlockCodec(ticks *  864000000000L + Calendar2.timeToTicks(hour, minute, second, millisecond));
	}
 
    @Override
	public int getEra(BlockCodec time) {
		// Only the range check runs; the era returned is always 1.
		checkTicksRange(time.getTicks());
		return 1;
	}
 
    @Override
	public BlockCodec getMinSupportedDateTime() {
		return minDate;
	}
 
    @Override
	public int getYear(BlockCodec time) {
		return getDatePart(time, 0);
	}
 
    @Override
	public int[] getEras() {
		return new int[] { 1 };
	}
 
    @Override
	public BlockCodec getMaxSupportedDateTime() {
		return maxDate;
	}
 
	public int getDaysInMonth(int year, int month, int era) {
		checkYearMonthEra(year, month, era);
		int y = year - MIN_CALENDAR_YEAR;

		if ((monthTable[y][0] & (1 << (month - 1))) != 0){
			return 30;
        }

		return 29;
	}
 
	public void setMaxYear(int value) {
		// Besides the table's year range, 99 is accepted; checkReadOnly runs before the write, and
		// the value goes into minYear, which getMaxYear returns.
		if (value != 99 && (value < MIN_CALENDAR_YEAR || value > MAX_CALENDAR_YEAR)) { 
			throw new ArgumentOutOfRangeException("value");
        }

        super.checkReadOnly(); 
		minYear = value;
	}
 
    @Override
	public int getMaxEra() {
		return 1;
	}
 
    @Override
	public int getMonth(BlockCodec time) {
		return getDatePart(time, 2);
	}
 
    @Override
	public Object clone(){ 
		// The copy takes only minYear from this calendar.
		UmAlQuraCalendar clone = new UmAlQuraCalendar();
		clone.minYear = minYear;
		return clone;
	}
 
    @Override
	public int getDayOfMonth(BlockCodec time) {
		return getDatePart(time, 3);
	}
 
    @Override
	public int getDayOfWeek(BlockCodec time) {
		// Day count plus one, mod 7, so day 0 yields 1; no range check is made here.
		return (int)(time.getTicks() / 864000000000L + 1L) % 7;
	}
 
	public int getMaxYear() {
		// -1 means no value was set; the default is then 1451, one past the last table year.
		if (minYear == -1) 
			minYear = 1 + MAX_CALENDAR_YEAR;
		return minYear;
	}
}
