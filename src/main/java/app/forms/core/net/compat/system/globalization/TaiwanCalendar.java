/*
 * Provides a calendar that delegates months, days, weekdays, eras and years to a CalendarHelper
 * over CalendarData's Taiwan era table. It keeps a settable year value and limits the supported
 * range to a fixed first date up to DateTime's maximum.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;
import app.shared.runtime.system.text.encoding.internal.model.CalendarHelper;

public class TaiwanCalendar extends Calendar2
{
    /**
     * This is a single static instance that every calendar returns as its minimum supported date.
     */
    static private DateTime           MIN_DATE = new DateTime(1912, 1, 1);
    /**
     * The helper is tied to this instance, and createCopy builds a new one rather than sharing it.
     */
    private CalendarHelper      helper   = new CalendarHelper(this, CalendarData.getTaiwanEraInfo());

    public int getYear()
    {
        // -1 in the inherited field means unset, and 99 then becomes the stored year.
        if (año == -1) año = 99;

        return año;
    }

    public void setYear(int year)
    {
        super.checkReadOnly();

        // The year must lie between 99 and the helper's maximum year. A read-only calendar throws
        // before either bound is tested.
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
        return MIN_DATE;
    }

    @Override
    public int[] getEras()
    {
        return helper.getEras();
    }

    @Override
    public int getEra(DateTime time)
    {
        return helper.getEra(time);
    }

    @Override
    public Object createCopy()
    {
        TaiwanCalendar calendar = new TaiwanCalendar();

        // An unset year becomes 99, which passes setYear's lower bound, so copying never fails on
        // the default.
        calendar.setYear(this.getYear());

        return calendar;
    }

    @Override
    public int getYear(DateTime time)
    {
        return helper.getYear(time);
    }
}
