/*
 * Provides a calendar that hands every date part, the era list and the year limit to a
 * CalendarHelper built over CalendarData's Hebrew era table. The only state it adds is a settable
 * year value; it supports the full DateTime range.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;
import app.shared.runtime.system.text.encoding.internal.model.CalendarHelper;

public class HebrewCalendar extends Calendar2
{
    /**
     * Each instance builds its own helper and passes itself in, so copies never share one.
     */
    private CalendarHelper helper = new CalendarHelper(this, CalendarData.getHebrewEraInfo());

    public int getYear()
    {
        // The inherited field holds -1 until set, so the first read fixes the year at 4362.
        if (año == -1) año = 4362;

        return año;
    }

    public void setYear(int year)
    {
        super.checkReadOnly();

        // The read-only check runs first. The lower bound is 99, and the upper bound comes from
        // the helper's era table rather than a constant.
        if (year < 99 || year > helper.getMaxYear()) throw new ArgumentOutOfRangeException2("year");

        super.año = year;
    }

    @Override
    public int getMonth(DateTime time)
    {
        return helper.getMonth(time);
    }

    @Override
    public int getDayOfMonth(DateTime time)
    {
        return helper.getDayOfMonth(time);
    }

    @Override
    public int getDayOfWeek(DateTime time)
    {
        return helper.getDayOfWeek(time);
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
        return helper.getEras();
    }

    @Override
    public Object createCopy()
    {
        HebrewCalendar calendar = new HebrewCalendar();

        // Reading getYear here stores the default if the year was unset. setYear then revalidates
        // the value against the new instance's own helper.
        calendar.setYear(getYear());

        return calendar;
    }

    @Override
    public int getEra(DateTime time)
    {
        return helper.getEra(time);
    }

    @Override
    public int getYear(DateTime time)
    {
        return helper.getYear(time);
    }
}
