/*
 * Hebrew calendar that computes dates from two static tables instead of arithmetic, over the tick
 * range bounded by minSupportedDate and maxSupportedDate. getDatePart does the work: it checks the
 * ticks, asks getYearInfo where the Hebrew calendar stands on 1 January of that Gregorian year,
 * then walks forward through that year's row of month lengths. getYear, getMonth and getDayOfMonth
 * pick their result with part codes 0, 2 and 3. Era is always 1.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.InvalidOperationException;
import app.shared.runtime.system.text.encoding.internal.model.CalendarData;

/**
 * The type Hebrew calendar 2.
 */
public class HebrewCalendar2  extends Calendar2 {


    private static DateTime minSupportedDate = new DateTime(1583, 1, 1);
    private static final int[] yearInfo = CalendarData.getYearInfoTable();
    private static final int[][] monthLengths = CalendarData.getMonthLengthTable();
    private static DateTime maxSupportedDate;

    static {
        DateTime dt = new DateTime(2239, 9, 29, 23, 59, 59, 999);
        // Adds 9999 ticks to the millisecond-precision end value, so the upper bound also covers
        // the ticks inside that last millisecond.
        long tick = dt.getTicks() + 9999;
        maxSupportedDate = new DateTime(tick);
    }

    private static void checkEra(int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException2("era");
        }
    }

    private static void checkTicks(long ticks) {
        if (ticks < minSupportedDate.getTicks() ||
                ticks > maxSupportedDate.getTicks()) {
            throw new ArgumentOutOfRangeException2("time");
        }
    }


    /**
     * Each Gregorian year owns two consecutive yearInfo entries: a code that the switch turns into
     * a starting month and day, and a value returned as the row index into monthLengths.
     * getDatePart reads the day array as the Hebrew month on 1 January and monthIndex as the day
     * within it; for example, code 31 gives month 5, day 2, and an unlisted code such as 15 gives
     * month 4, day 15.
     */
    private static int getYearInfo(int gregorianYear, int[] day, int[] monthIndex) {

        int yearIndex = gregorianYear - 1583;
        int year;

        if ((yearIndex < 0) || (yearIndex > 656)) {
            throw new ArgumentOutOfRangeException2("gregorianYear");
        }

        yearIndex *= 2;
        monthIndex[0] = yearInfo[yearIndex];
        year = yearInfo[yearIndex + 1];

        switch (monthIndex[0]) {
            case 30:
                day[0] = 3;
                break;
            case 31:
                day[0] = 5;
                monthIndex[0] = 2;
                break;
            case 32:
                day[0] = 5;
                monthIndex[0] = 3;
                break;
            case 33:
                day[0] = 3;
                monthIndex[0] = 29;
                break;
            case 0:
                day[0] = 5;
                monthIndex[0] = 1;
                break;
            default:
                day[0] = 4;
                break;
        }
        return year;
    }


    private static void checkYear(int year, int era, String parameter) {

        checkEra(era);
        if (year < 5343 || year > 5999) {
            throw new ArgumentOutOfRangeException2(parameter);
        }
    }

    private static int getDatePart(long ticks, int part) {
        checkTicks(ticks);

        int HebrewYear;
        int Month;
        int HebrewDay;

        int[] yearType = {0};
        int[] monthIndex = {0};
        int yearInfoIndex;
        DateTime dt;
        long absoluteDate;
        long numDays;

        dt = new DateTime(ticks);


        int year = dt.getYear();
        int month = dt.getMonth();
        int day = dt.getDay();

        // Starts as the Gregorian year plus 3760 and rises only if the walk below runs past the
        // end of the row.
        HebrewYear = year + 3760;
        yearInfoIndex = getYearInfo(year, yearType, monthIndex);
        Month = yearType[0];
        HebrewDay = monthIndex[0];

        absoluteDate = CalendarData.getAbsoluteDate(year, month, day);


        if (month != 1 || day != 1) {
            numDays = absoluteDate - CalendarData.getAbsoluteDate(year, 1, 1);

            // Example: if 1 January is day 20 of a 30-day month and the date is 15 January,
            // numDays is 14 and 20 + 14 exceeds 30. The walk then leaves 14 - (30 - 20) = 4, which
            // is day 4 of the next month.
            if (monthIndex[0] + numDays <= monthLengths[yearInfoIndex][yearType[0]]) {
                // In the same month
                HebrewDay = HebrewDay + (int) numDays;
                if (part == 0) return (HebrewYear);
                if (part == 2) return(Month);
                if (part == 3) return(HebrewDay);

                throw new InvalidOperationException("InvalidOperation_DateTimeParsing");


            }
            //Next month
            Month++;
            numDays -= monthLengths[yearInfoIndex][yearType[0]] - monthIndex[0];

            // Now iterate until we get to the right month
            if (numDays > 1) {
                // Each pass removes one whole month. A zero length or a month past 13 ends the
                // row, so the year advances and the row switches to the one stored for the next
                // Gregorian year.
                while (numDays > monthLengths[yearInfoIndex][Month]) {
                    //Move to next month, after subtracting the current month's length
                    numDays -= monthLengths[yearInfoIndex][Month++];
                    if (Month > 13 || monthLengths[yearInfoIndex][Month] == 0) {
                        //Cascade to next year
                        HebrewYear++;
                        yearInfoIndex = yearInfo[(year + 1 - 1583) * 2 + 1];
                        Month = 1;
                    }
                }
                // Works out to numDays itself, because the days left after the whole months are
                // the day of the current month.
                HebrewDay = 1 + (int) (numDays - 1);
            } else {
                HebrewDay = 1;
            }
        }
        if (part == 0) return (HebrewYear);
        if (part == 2) return(Month);
        if (part == 3) return(HebrewDay);

        throw new InvalidOperationException("InvalidOperation_DateTimeParsing");

    }


    /**
     * Instantiates a new Hebrew calendar 2.
     */
    public HebrewCalendar2() {

     }

    /**
     * Sets two digit year max.
     *
     * @param year the year
     */
    public void setTwoDigitYearMax(int year) {
        super.checkReadOnly();
        // 99 skips the era and year checks; any other value must be a Hebrew year from 5343 to
        // 5999.
        if (year != 99) {
            checkYear(year, 1, "value");
        }
        this.año = year;
    }

    @Override
    public int getMonth(DateTime time) {
        return (getDatePart(time.getTicks(), 2));
    }

    @Override
    public int getDayOfMonth(DateTime time){
        return (getDatePart(time.getTicks(), 3));
    }

    @Override
    public int getEra(DateTime time) {
        return (1);
    }

     @Override
     public int getDayOfWeek(DateTime time){
        // Adds one to the whole day count and takes it modulo 7, so the result is 0 to 6, with no
        // table lookup or range check.
        return (int) (time.getTicks() / 864000000000L + 1) % 7;
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return (minSupportedDate);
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
     * Gets two digit year max.
     *
     * @return the two digit year max
     */
    public int getTwoDigitYearMax(){
        if (this.año == -1) {
            this.año = 5790;
        }
        return (this.año);
    }


    @Override
    public Object createCopy() {
        HebrewCalendar2 clone = new HebrewCalendar2();

        clone.setTwoDigitYearMax(getTwoDigitYearMax());
        return(clone);
    }


    @Override
    public int[] getEras() {
        return (new int[]{1});
    }
}
