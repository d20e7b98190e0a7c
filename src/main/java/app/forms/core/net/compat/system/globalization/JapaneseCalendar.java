/*
 * Provides a calendar whose date parts, era list and year limit all come from a CalendarHelper
 * built over CalendarData's Japanese era table. It adds a settable year value and a fixed earliest
 * supported date, while the latest date is DateTime's maximum.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;
import app.shared.runtime.system.text.encoding.internal.model.CalendarHelper;

public class JapaneseCalendar extends Calendar2
{
    /**
     * Built once, shared by all instances, and returned as is by getMinSupportedDateTime.
     */
    static private DateTime     MIN_DATE = new DateTime(1868, 9, 8);
    /**
     * The helper is created per instance with this calendar passed in, so a copy gets a fresh
     * helper.
     */
    private CalendarHelper      helper = new CalendarHelper(this, CalendarData.getJapaneseEraInfo());

    public int getYear()
    {
        // The default of 99 equals setYear's lower bound, so createCopy can pass an unset year
        // through setYear without it being rejected.
        if (año == -1) año = 99;

        return año;
    }

    public void setYear(int year)
    {
        super.checkReadOnly();

        // The read-only check comes first. The upper limit is whatever the helper reports as the
        // maximum year for this era table.
        if (year < 99 || year > helper.getMaxYear()) throw new ArgumentOutOfRangeException2("year");

        super.año = year;
    }

    @Override
    public int getEra(DateTime time)
    {
        return helper.getEra(time);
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
        // Unlike the Gregorian and Hebrew calendars, this returns the static date rather than
        // DateTime's minimum.
        return MIN_DATE;
    }

    @Override
    public int[] getEras()
    {
        return helper.getEras();
    }

    @Override
    public Object createCopy()
    {
        JapaneseCalendar calendar = new JapaneseCalendar();

        calendar.setYear(this.getYear());

        return calendar;
    }

    @Override
    public int getYear(DateTime time)
    {
        return helper.getYear(time);
    }
}
