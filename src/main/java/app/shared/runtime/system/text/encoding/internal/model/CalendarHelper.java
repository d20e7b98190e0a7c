package app.shared.runtime.system.text.encoding.internal.model;

import app.forms.core.net.compat.system.globalization.Calendar2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;

/**
 * Date math of the calendars that are the Gregorian calendar with other year numbers (Japanese,
 * Taiwan, Thai Buddhist, Korean): month, day and weekday are Gregorian; the era is the newest one
 * of the era table starting on or before the date, and the year is the Gregorian year less that
 * era's year offset.
 */
public class CalendarHelper {
    /** One era: its number, its first tick, the Gregorian year less its own year, its year range. */
    public static final class Era {
        final int era;
        final long startTicks;
        final int yearOffset;
        final int minEraYear;
        final int maxEraYear;

        public Era(int era, long startTicks, int yearOffset, int minEraYear, int maxEraYear) {
            this.era = era;
            this.startTicks = startTicks;
            this.yearOffset = yearOffset;
            this.minEraYear = minEraYear;
            this.maxEraYear = maxEraYear;
        }
    }

    private final Calendar2 calendar;
    private final Era[] eras;

    /** The eras are listed newest first. */
    public CalendarHelper(Calendar2 calendar, Era[] eras) {
        // The array is kept as given, not copied, and eraOf relies on its newest-first order.
        this.calendar = calendar;
        this.eras = eras;
    }

    /** The highest year number of the newest era. */
    public int getMaxYear() {
        // Throws if the era table is empty.
        return eras[0].maxEraYear;
    }

    public int getYear(DateTime time) {
        long ticks = time.getTicks();
        // For example, a date in 2020 in the Reiwa era (offset 2018) gives year 2.
        return CalendarData.getDatePart(ticks, 0) - eraOf(ticks).yearOffset;
    }

    public int getMonth(DateTime time) {
        return CalendarData.getDatePart(time.getTicks(), 2);
    }

    public int getDayOfMonth(DateTime time) {
        return CalendarData.getDatePart(time.getTicks(), 3);
    }

    /** 0 is Sunday: 1 January of year 1 was a Monday. */
    public int getDayOfWeek(DateTime time) {
        return (int) ((time.getTicks() / CalendarData.TICKS_PER_DAY + 1) % 7);
    }

    public int getEra(DateTime time) {
        return eraOf(time.getTicks()).era;
    }

    /** The era numbers, newest first. */
    public int[] getEras() {
        int[] result = new int[eras.length];
        for (int i = 0; i < eras.length; i++) {
            result[i] = eras[i].era;
        }
        return result;
    }

    /**
     * The first era that starts on or before the ticks wins, which is correct only while the table
     * is listed newest first.
     */
    private Era eraOf(long ticks) {
        for (Era e : eras) {
            if (ticks >= e.startTicks) {
                return e;
            }
        }
        // before the first era of the table (a date the calendar does not support)
        throw new ArgumentOutOfRangeException2("time");
    }
}
