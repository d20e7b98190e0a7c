/*
 * Provides a calendar that reads the year, month and day of month from a DateTime's ticks through
 * CalendarData.getDatePart. It reports a single era, 1, and supports the full DateTime range. Its
 * state is a calendar type fixed at construction and a year value kept in the inherited field.
 * createCopy carries both into a new instance, which Calendar2.clone then marks writable.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;

public class GregorianCalendar2 extends Calendar2
{
    private int calendarType;

    public GregorianCalendar2()
    {
        this(1);
    }

    public GregorianCalendar2(int type)
    {
        // Only types 1 through 12 are accepted; 0, negative values and 13 throw.
        if (type <= 0 || type > 12) throw new ArgumentOutOfRangeException2("type");

        calendarType = type;
    }

    public int getYear()
    {
        // The inherited field starts at -1 to mean unset, so the first read stores 2029 and
        // returns it.
        if (año == -1) año = 2029;

        return año;
    }

    public void setYear(int year)
    {
        // A read-only instance throws before the range is checked. Accepted years run from 99 to
        // 9999 inclusive.
        super.checkReadOnly();

        if (year < 99 || year > 9999) throw new ArgumentOutOfRangeException2("year");

        super.año = year;
    }

    @Override
    public int getMonth(DateTime time)
    {
        return CalendarData.getDatePart(time.getTicks(), 2);
    }

    @Override
    public int getDayOfMonth(DateTime time)
    {
        return CalendarData.getDatePart(time.getTicks(), 3);
    }

    @Override
    public int getDayOfWeek(DateTime time)
    {
        // Computes (ticks / 864000000000 + 1) % 7: ticks 0 gives 1, and each further multiple adds
        // one, wrapping from 6 to 0.
        return (int) (time.getTicks() / 864000000000L + 1) % 7;
    }

    @Override
    public DateTime getMaxSupportedDateTime()
    {
        return DateTime.MaxValue.produce();
    }

    @Override
    public DateTime getMinSupportedDateTime()
    {
        return DateTime.MinValue.produce();
    }

    @Override
    public int[] getEras()
    {
        return new int[] { 1 };
    }

    @Override
    public Object createCopy()
    {
        GregorianCalendar2 calendar = new GregorianCalendar2(this.getCalendarType());

        // Routing the year through setYear revalidates it on the new, writable copy.
        calendar.setYear(this.getYear());

        return calendar;
    }

    public int getCalendarType()
    {
        return calendarType;
    }

    @Override
    public int getEra(DateTime time)
    {
        return 1;
    }

    @Override
    public int getYear(DateTime time)
    {
        return CalendarData.getDatePart(time.getTicks(), 0);
    }
}
