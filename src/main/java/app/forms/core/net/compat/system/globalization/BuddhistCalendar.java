/*
 * Buddhist calendar that hands every date-part query (month, day, year, era, day of week, list of
 * eras) to one CalendarHelper built from this instance and the shared calendar table. The class
 * itself keeps only the two-digit-year maximum. Its supported range is the whole DateTime range,
 * and createCopy carries that maximum into the new instance.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;
import app.shared.runtime.system.text.encoding.internal.model.CalendarHelper;

/**
 * The type Buddhist calendar.
 */
public class BuddhistCalendar extends Calendar2 {


    /**
     * Built with a reference to this calendar, so each helper query answers for this particular
     * calendar object.
     */
    private CalendarHelper calendarMath = new CalendarHelper(
            this, CalendarData.getCalendarTable());



     /**
     * Instantiates a new Buddhist calendar.
     */
    public BuddhistCalendar() {

     }

    @Override
    public int getMonth(DateTime time) {
        return (calendarMath.getMonth(time));
    }

    @Override
    public int getDayOfMonth(DateTime time){
        return calendarMath.getDayOfMonth(time);
    }

     /**
     * Sets two digit year max.
     *
     * @param year the year
     */
    public void setTwoDigitYearMax(int year) {
        super.checkReadOnly();
        // Valid values run from 99 up to the helper's maximum year, and checkReadOnly runs first,
        // so a read-only calendar rejects even a valid value.
        if (year < 99 || year > calendarMath.getMaxYear()) {
            throw new ArgumentOutOfRangeException2(("year"));
        }
        this.año = year;
    }

    @Override
    public int getEra(DateTime time) {
        return (calendarMath.getEra(time));
     }

    @Override
     public int getDayOfWeek(DateTime time){
        return calendarMath.getDayOfWeek(time);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return (DateTime.MinValue.produce());
    }

    @Override
    public int getYear(DateTime time) {
        return (calendarMath.getYear(time));
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return (DateTime.MaxValue.produce());
    }

    /**
     * Gets two digit year max.
     *
     * @return the two digit year max
     */
    public int getTwoDigitYearMax(){
        // -1 marks an unset value; the first read stores 2572, so later reads skip this branch.
        if (this.año == -1) {
            this.año = 2572;
        }
        return (this.año);
    }


    @Override
    public Object createCopy() {
        BuddhistCalendar clone = new BuddhistCalendar();

        // Copies through the public setter, so the range check and the new instance's read-only
        // check both run.
        clone.setTwoDigitYearMax(getTwoDigitYearMax());
        return(clone);
    }


    @Override
    public int[] getEras() {
       return (calendarMath.getEras());
     }
}
