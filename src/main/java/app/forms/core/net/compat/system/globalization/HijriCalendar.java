/*
 * Hijri calendar computed by arithmetic over a 30-year cycle of 10631 days, in which 11 years have
 * 355 days and the rest have 354. getDatePart turns ticks into a day count shifted by the hijri
 * adjustment and estimates the year. It corrects that guess by one year using
 * getAbsoluteDateOfMonth and getDaysInYear, then finds the month from cumulativeMonthDays. The
 * adjustment of -2 to +2 days and the two-digit-year maximum are the only per-instance state, and
 * createCopy copies both.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.InvalidOperationException;

/**
 * The type Hijri calendar.
 */
public class HijriCalendar extends Calendar2 {


    private static DateTime maxSupportedDate = DateTime.MaxValue.produce();
    private static DateTime minSupportedDate = new DateTime(622, 7, 18);
    /**
     * Days before each month starts. The months alternate 30 and 29 days except the twelfth, which
     * gets 30 so that a 355-day year's last day fits.
     */
    private static int cumulativeMonthDays[] =
            {0, 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355};

    private static void validateEraAndYear(int year, int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException2("era");
        }
        if (year <= 0 || year > 9666) {
            throw new ArgumentOutOfRangeException2("year");
        }
    }

    private int hijriAdjustment = 0;


    private static void checkTicks(long ticks) {
        if (ticks < minSupportedDate.getTicks() ||
                ticks > maxSupportedDate.getTicks()) {
            throw new ArgumentOutOfRangeException2("time");
        }
    }

    private int getDatePart(long ticks, int part) {
        checkTicks(ticks);

        // day number within the current year, starting from 1.
        long numDays;
        int year = 0;
        long monthEnd;
        // Whole days plus one, shifted by the adjustment, so a setting of +1 reports every date
        // one day later.
        long days = (ticks / 864000000000L) + 1 + (long) getHijriAdjustment();

        // The first guess divides the days since the offset by the average year length of 10631/30
        // days; it can be off by one year, which the branches below correct.
        year = (int) ((days - 227013L) * 30L / 10631L) + 1;

        long monthDays = getAbsoluteDateOfMonth(year);

        int currentYearDays = getDaysInYear(year, 0);

        // If it's not in the current year, we'll move to check the next or previous year.
        if (days < monthDays) {
            year--;
            monthDays -= currentYearDays;
        } else if (days == monthDays) {
            year--;
            monthDays -= getDaysInYear(year, 0);
        } else {
            monthEnd = monthDays + currentYearDays;
            if (days > monthEnd) {
                monthDays = monthEnd;
                year++;
            }
        }

        if (part == 0) {
            return year;
        }

        numDays = days - monthDays;

        if (part == 1) {
            return (int) numDays;
        }

        // Month index is one-based.
        int index = 1;
        // Stops at the first month whose start already reaches numDays, then steps back one. For
        // numDays 45 the loop ends at index 3, since 45 is not above 59, giving month 2 and day 45
        // - 30 = 15.
        while (index <= 12 && numDays > cumulativeMonthDays[index - 1]) {
            index++;
        }
        index--;

        if (part == 2) {
            int month = index;
            return month;
        }

        int monthDay = (int) numDays - cumulativeMonthDays[index - 1];
        if (part == 3) {
            return (monthDay);
        }

        throw new InvalidOperationException("InvalidOperation_DateTimeParsing");

    }

    /**
     * Returns the day count just before the given year begins. For year 33 it starts from the
     * cycle value for m = 30, then adds 354 for year 1 and 355 for year 2, since only year 2
     * passes isLeapYear.
     */
    private long getAbsoluteDateOfMonth(int year) {
        // Days up to the start of the 30-year cycle, then add the remaining years one by one.

        int m = ((year - 1) / 30) * 30;
        long daysToYearStart = m * 10631L / 30L + 227013L;
        for (int i = year - m - 1; i > 0; i--) {
            daysToYearStart += 354 + (isLeapYear(i, 0) ? 1 : 0);
        }
        return (daysToYearStart);
    }


    /**
     * Instantiates a new Hijri calendar.
     */
    public HijriCalendar() {
    }

    /**
     * Sets two digit year max.
     *
     * @param year the year
     */
    public void setTwoDigitYearMax(int year) {
        super.checkReadOnly();
        if (year < 99 || year > 9666) {
            throw new ArgumentOutOfRangeException2(("value"));
        }
        this.año = year;
    }

    @Override
    public int getMonth(DateTime time) {
        return (getDatePart(time.getTicks(), 2));
    }

    @Override
    public int getDayOfMonth(DateTime time) {
        return (getDatePart(time.getTicks(), 3));
    }

    @Override
    public int getEra(DateTime time) {
        checkTicks(time.getTicks());
        return (1);
    }

    @Override
    public int getDayOfWeek(DateTime time) {
        return (int) (time.getTicks() / 864000000000L + 1) % 7;
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return (minSupportedDate);
    }

    public int getDaysInYear(int year, int era) {
        validateEraAndYear(year, era);
        return (isLeapYear(year, 0) ? 355 : 354);
    }

    @Override
    public int getYear(DateTime time) {
        return (getDatePart(time.getTicks(), 0));
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return (maxSupportedDate);
    }


    /**
     * Gets hijri adjustment.
     *
     * @return the hijri adjustment
     */
    public int getHijriAdjustment() {
        return (hijriAdjustment);
    }

    /**
     * Is leap year boolean.
     *
     * @param year the year
     * @param era  the era
     * @return the boolean
     */
    public boolean isLeapYear(int year, int era) {
        validateEraAndYear(year, era);
        // Because 11 and 30 share no factor, (11y + 14) mod 30 takes each residue once in any 30
        // consecutive years, so exactly 11 of them fall below 11 and are leap years.
        return ((year * 11 + 14) % 30) < 11;
    }

    /**
     * Gets two digit year max.
     *
     * @return the two digit year max
     */
    public int getTwoDigitYearMax(){
        if (this.año == -1) {
            this.año = 1451;
        }
        return (this.año);
    }


    /**
     * Sets hijri adjustment.
     *
     * @param value the value
     */
    public void setHijriAdjustment(int value) {
        // The range check runs before the read-only check, so an out-of-range value throws even on
        // a read-only calendar.
        if (value < -2 || value > 2) {
            throw new ArgumentOutOfRangeException2("HijriAdjustment");
        }
        super.checkReadOnly();
        hijriAdjustment = value;
    }

    @Override
    public Object createCopy() {
        HijriCalendar clone = new HijriCalendar();
        clone.setHijriAdjustment(getHijriAdjustment());
        clone.setTwoDigitYearMax(getTwoDigitYearMax());
        return(clone);
    }

    @Override
    public int[] getEras() {
        return (new int[]{1});
    }
}
