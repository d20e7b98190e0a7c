/*
 * Provides a calendar that computes Hijri year, month and day from a table in which each row
 * describes one year: a bit mask of long months, then the Gregorian year, month and day on which
 * that year starts. getDatePart finds the row whose start is the last one not after the given
 * time, then walks the month mask to split the remaining days. Every date query first passes
 * checkTicks, so times outside the fixed minimum and maximum dates throw.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.TimeSpan;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;

public class UmAlQuraCalendar extends Calendar2
{
	/**
	 * Row index 0 is Hijri year 1318, and each following row is the next year.
	 */
	static private final int[][] monthLengths = CalendarData.getUmAlQuraData();
    static private DateTime     MIN_DATE      = new DateTime(1900, 4, 30);
    static private DateTime     MAX_DATE;

    static
    {
        // The maximum is built from ticks so it lies 9999 ticks past the stated last millisecond
        // of that day.
        MAX_DATE = new DateTime(new DateTime(2029, 5, 13, 23, 59, 59, 999).getTicks() + 9999);
    }

    // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
    private static int getDatePart(DateTime time, int part)
    {
        int[]   year  = new int[1];
        int[]   month = new int[1];
        int[]   day   = new int[1];

        // Range-checking first keeps the row lookups below within the table.
        checkTicks(time.getTicks());

        // Whole days since the minimum date divided by 355 give a starting row that the loop then
        // moves forward.
        int y = (int) ((time.getTicks() - MIN_DATE.getTicks()) / 864000000000L) / 355;

        while (time.compareTo(dateFromParts(monthLengths[++y])) > 0);

        // The loop stops at the first row whose start is not before time. Unless time falls
        // exactly on that start, the containing year is the previous row.
        if (time.compareTo(dateFromParts(monthLengths[y])) != 0) --y;

        TimeSpan timeSpan = DateTime.between(time, dateFromParts(monthLengths[y]));

        // With the row index fixed, year = index + 1318, and counting starts at month 1, day 1.
        year[0]  = y + 1318;
        month[0] = 1;
        day[0]   = 1;

        double d = timeSpan.totalDays();
        int    m = monthLengths[y][0];

        // each bit of the first column, lowest first, adds one day to a 29-day month
        for (int i = 29 + (m & 1); d >= i; d -= i, m >>= 1, i = 29 + (m & 1))
            ++month[0];

        // The days left over after whole months become the day offset. For example, with mask bits
        // 1 then 0 and 45 days: month 1 takes 30, leaving 15 with month 2 needing 29, so the
        // result is month 2, day 16.
        day[0] += (int) d;

        switch (part)
        {
	        case 0 : return year[0];
	        case 2 : return month[0];
	        case 3 : return day[0];
	        // The day of year is the distance from the year's first day plus one, so the first day
	        // of month 1 gives 1.
	        case 1 : return (int) (hijriToAbsoluteDay(year[0], month[0], day[0]) - hijriToAbsoluteDay(year[0], 1, 1) + 1);
        }

        // This is reached only for part codes other than 0 to 3.
        throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
    }

    private static DateTime dateFromParts(int[] parts)
    {
        // Columns 1 to 3 of a row are the Gregorian year, month and day on which that Hijri year
        // begins.
        return new DateTime(parts[1], parts[2], parts[3]);
    }

    public int getYear()
    {
        // The unset marker -1 becomes 1451 on first read, which is outside setYear's accepted
        // range.
        if (año == -1) año = 1451;

        return año;
    }

    public void setYear(int value)
    {
        // The value is validated before the read-only check, so an out-of-range value throws that
        // error even on a read-only calendar. 99 is accepted alongside 1318 to 1450.
        if (value != 99 && (value < 1318 || value > 1450)) throw new ArgumentOutOfRangeException2("value");

        super.checkReadOnly();
        super.año = value;
    }

    @Override
    public int getMonth(DateTime time)
    {
        return getDatePart(time, 2);
    }

    @Override
    public int getDayOfMonth(DateTime time)
    {
        return getDatePart(time, 3);
    }

    @Override
    public int getDayOfWeek(DateTime time)
    {
        // This uses the same tick arithmetic as GregorianCalendar2, so both calendars agree on the
        // weekday of any time.
        return (int) (time.getTicks() / 864000000000L + 1) % 7;
    }

    @Override
    public DateTime getMaxSupportedDateTime()
    {
        return MAX_DATE;
    }

    @Override
    public DateTime getMinSupportedDateTime()
    {
        return MIN_DATE;
    }

    @Override
    public int[] getEras()
    {
        return new int[] { 1 };
    }

    @Override
    public Object createCopy()
    {
        UmAlQuraCalendar calendar = new UmAlQuraCalendar();

        // Assigning the field directly instead of calling setYear lets the default 1451 copy over
        // without the range check.
        calendar.año = this.getYear();

        return calendar;
    }

    @Override
    public int getEra(DateTime time)
    {
        // The era is always 1, but out-of-range times still throw, as they do for the other parts.
        checkTicks(time.getTicks());
        return 1;
    }

    private static void checkTicks(long ticks)
    {
        // Both bounds are inclusive: ticks equal to either limit pass.
        if (MAX_DATE.getTicks() < ticks || MIN_DATE.getTicks() > ticks) throw new ArgumentOutOfRangeException2("time");
    }

    @Override
    public int getYear(DateTime time)
    {
        return getDatePart(time, 0);
    }

    private static long hijriToAbsoluteDay(int year, int month, int day)
    {
        int[]    y     = new int[1];
        int[]    m     = new int[1];
        int[]    d     = new int[1];
        int      days  = day - 1;
        int      index = year - 1318;
        // The year's row gives its Gregorian start date; the year must be 1318 or later for the
        // index to be valid.
        DateTime start = dateFromParts(monthLengths[index]);

        // Adds 29 or 30 days for each month before the target month, reading the mask lowest bit
        // first. For month 3 with bits 1 then 0, that gives day - 1 + 30 + 29.
        for (int i = 1, bits = monthLengths[index][0]; i < month; i++, bits >>= 1)
            days += 29 + (bits & 1);

        // The Gregorian date reached is converted with CalendarData.getAbsoluteDate, so two
        // results from this method subtract to a day count.
        DateTime e = start.addDays(days);

        y[0] = e.getYear();
        m[0] = e.getMonth();
        d[0] = e.getDay();

        return CalendarData.getAbsoluteDate(y[0], m[0], d[0]);
    }
}
