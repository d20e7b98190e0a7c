package app.shared.runtime.system.text.encoding.internal.model;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

/**
 * Shared data and arithmetic of the globalization calendars: Gregorian date parts from DateTime
 * ticks (100 ns units counted from 1 January of year 1), the era tables of the calendars that
 * renumber Gregorian years, the Hebrew year table (Gregorian years 1583 to 2239) and the
 * Um Al-Qura month table (Hijri years 1318 to 1451).
 */
public final class CalendarData {
    /**
     * 24 * 60 * 60 * 10,000,000 ticks of 100 ns.
     */
    public static final long TICKS_PER_DAY = 864000000000L;
    private static final int MAX_YEAR = 9999;
    /**
     * Days before each month, January at index 0; index 12 is the length of the year.
     */
    private static final int[] DAYS_TO_MONTH_365 = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    private static final int[] DAYS_TO_MONTH_366 = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};

    /**
     * Hebrew month lengths by year type (row 1..3: common year of 353, 354, 355 days; 4..6: leap
     * year of 383, 384, 385 days); months are counted from Tishri = 1, column 13 is 0 in a common
     * year.
     */
    private static final int[][] HEBREW_MONTH_LENGTHS = {
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 30, 29, 29, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
        {0, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
        {0, 30, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
        {0, 30, 29, 29, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29},
        {0, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29},
        {0, 30, 30, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29}
    };
    private static final int HEBREW_FIRST_YEAR = 1583;
    private static final int HEBREW_LAST_YEAR = 2239;
    /** Day number (as getAbsoluteDate counts) of 1 Tishri of Hebrew year 1. */
    private static final long HEBREW_EPOCH = -1373428L;
    private static final int UM_AL_QURA_FIRST_YEAR = 1318;
    private static final int UM_AL_QURA_LAST_YEAR = 1451;

    private static int[] yearInfoTable;
    private static int[][] umAlQuraData;

    private CalendarData() {
    }

    /**
     * One part of the Gregorian date of a tick count: 0 year, 1 day of year, 2 month, 3 day of
     * month.
     */
    public static int getDatePart(long ticks, int part) {
        // Day number counted from 1 January of year 1. A 400-year cycle has 146097 days, a century
        // 36524, a 4-year block 1461.
        int n = (int) (ticks / TICKS_PER_DAY);
        int y400 = n / 146097;
        n -= y400 * 146097;
        int y100 = n / 36524;
        // The last day of a 400-year cycle would give 4, so clamping keeps it in the fourth
        // century.
        if (y100 == 4) y100 = 3;
        n -= y100 * 36524;
        int y4 = n / 1461;
        n -= y4 * 1461;
        int y1 = n / 365;
        // Day 365 of the leap fourth year would give 4, so clamping keeps it in that year.
        if (y1 == 4) y1 = 3;
        if (part == 0) return y400 * 400 + y100 * 100 + y4 * 4 + y1 + 1;
        n -= y1 * 365;
        if (part == 1) return n + 1;
        // y1 == 3 is the fourth year of a block. Block 24 ends on a century year, which is leap
        // only in the fourth century (y100 == 3).
        boolean leap = y1 == 3 && (y4 != 24 || y100 == 3);
        int[] days = leap ? DAYS_TO_MONTH_366 : DAYS_TO_MONTH_365;
        // n / 32 + 1 never passes the right month, so the scan only moves forward. For example, n
        // 59 in a common year guesses 2; since days[2] is 59, m becomes 3 (1 March).
        int m = (n >> 5) + 1;
        while (n >= days[m]) m++;
        if (part == 2) return m;
        return n - days[m - 1] + 1;
    }

    /** Days from 1 January of year 1 to the given Gregorian date (0 for that day). */
    public static long getAbsoluteDate(int year, int month, int day) {
        // There is no range check. For example, (2, 1, 1) gives 365.
        boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        int[] days = leap ? DAYS_TO_MONTH_366 : DAYS_TO_MONTH_365;
        long y = year - 1;
        return y * 365 + y / 4 - y / 100 + y / 400 + days[month - 1] + day - 1;
    }

    private static long ticksOf(int year, int month, int day) {
        return getAbsoluteDate(year, month, day) * TICKS_PER_DAY;
    }

    /** The Thai Buddhist era: years counted from 543 BC. */
    public static CalendarHelper.Era[] getCalendarTable() {
        // Starts at tick 0, so every date falls in it; Gregorian year 1 is Thai year 544.
        return new CalendarHelper.Era[] {new CalendarHelper.Era(1, 0L, -543, 544, MAX_YEAR + 543)};
    }

    /**
     * The era table HebrewCalendar is built on: one era over the whole DateTime range with years
     * counted 2333 years ahead of the Gregorian ones (its two-digit year max 4362 is 2029).
     */
    public static CalendarHelper.Era[] getHebrewEraInfo() {
        // Starts at tick 0, so eraOf never throws for this table.
        return new CalendarHelper.Era[] {new CalendarHelper.Era(1, 0L, -2333, 2334, MAX_YEAR + 2333)};
    }

    /** Reiwa, Heisei, Showa, Taisho, Meiji. */
    public static CalendarHelper.Era[] getJapaneseEraInfo() {
        // Listed newest first, as CalendarHelper needs. Each maximum is the era's last Gregorian
        // year less its offset, e.g. Heisei 2019 - 1988 = 31. Dates before 1868-01-01 fall in no
        // era.
        return new CalendarHelper.Era[] {
            new CalendarHelper.Era(5, ticksOf(2019, 5, 1), 2018, 1, MAX_YEAR - 2018),
            new CalendarHelper.Era(4, ticksOf(1989, 1, 8), 1988, 1, 2019 - 1988),
            new CalendarHelper.Era(3, ticksOf(1926, 12, 25), 1925, 1, 1989 - 1925),
            new CalendarHelper.Era(2, ticksOf(1912, 7, 30), 1911, 1, 1926 - 1911),
            new CalendarHelper.Era(1, ticksOf(1868, 1, 1), 1867, 1, 1912 - 1867)
        };
    }

    /** The Republic of China era, from 1912. */
    public static CalendarHelper.Era[] getTaiwanEraInfo() {
        // Gregorian 1912 is year 1, and earlier dates fall in no era.
        return new CalendarHelper.Era[] {new CalendarHelper.Era(1, ticksOf(1912, 1, 1), 1911, 1, MAX_YEAR - 1911)};
    }

    /**
     * Returns the shared array itself, so any change a caller makes is seen by every later reader.
     */
    public static int[][] getMonthLengthTable() {
        return HEBREW_MONTH_LENGTHS;
    }

    /**
     * Two ints a Gregorian year from 1583 to 2239: the Hebrew date of its 1 January (the day of
     * Tevet; or 30 for 30 Kislev, 33 for 29 Kislev, 0, 31, 32 for 1, 2, 3 Shevat) and the type
     * (row of getMonthLengthTable) of the Hebrew year holding that day.
     */
    public static synchronized int[] getYearInfoTable() {
        // Built once, on the first call. Because the method is synchronized, concurrent first
        // calls neither build the table twice nor see it half built.
        if (yearInfoTable == null) {
            int[] table = new int[(HEBREW_LAST_YEAR - HEBREW_FIRST_YEAR + 1) * 2];
            for (int g = HEBREW_FIRST_YEAR; g <= HEBREW_LAST_YEAR; g++) {
                // The Hebrew year that began in the autumn of g - 1 and holds 1 January of g, e.g.
                // 2024 + 3760 = 5784.
                int hebrewYear = g + 3760;
                long start = hebrewNewYear(hebrewYear);
                int type = hebrewYearType(hebrewYear);
                // Days from 1 Tishri to 1 January; walking the month lengths below turns this into
                // a month and a day.
                int offset = (int) (getAbsoluteDate(g, 1, 1) - start);
                int month = 1;
                // Month 3 is Kislev, 4 is Tevet and 5 is Shevat.
                while (offset >= HEBREW_MONTH_LENGTHS[type][month]) {
                    offset -= HEBREW_MONTH_LENGTHS[type][month++];
                }
                int day = offset + 1;
                int code;
                // Only Kislev, Tevet and Shevat can hold 1 January, so the last branch is Shevat:
                // 2 and 3 Shevat give 29 + day.
                if (month == 4) code = day;
                else if (month == 3) code = day == 30 ? 30 : 33;
                else code = day == 1 ? 0 : 29 + day;
                // Two ints per year, so year g starts at (g - 1583) * 2.
                int i = (g - HEBREW_FIRST_YEAR) * 2;
                table[i] = code;
                table[i + 1] = type;
            }
            yearInfoTable = table;
        }
        return yearInfoTable;
    }

    private static long hebrewElapsedDays(int year) {
        // Months elapsed, with 7 leap months in every 19-year cycle (235 months per cycle).
        long monthsElapsed = (235L * year - 234) / 19;
        // Time is counted in parts, 1080 to the hour and 25920 to the day. 13753 parts is the mean
        // month's excess over 29 days (12 h 793 parts); 12084 is the starting molad.
        long partsElapsed = 12084 + 13753 * monthsElapsed;
        long days = 29 * monthsElapsed + partsElapsed / 25920;
        // Moves the new year one day later when it would fall on Sunday, Wednesday or Friday.
        return (3 * (days + 1)) % 7 < 3 ? days + 1 : days;
    }

    /** Day number of 1 Tishri of a Hebrew year, with the year-length postponements. */
    private static long hebrewNewYear(int year) {
        long ny0 = hebrewElapsedDays(year - 1);
        long ny1 = hebrewElapsedDays(year);
        long ny2 = hebrewElapsedDays(year + 1);
        // Further delays that keep every year length valid: 2 days when the next year would last
        // 356 days, 1 day when the previous year would last 382.
        int correction = ny2 - ny1 == 356 ? 2 : (ny1 - ny0 == 382 ? 1 : 0);
        return HEBREW_EPOCH + ny1 + correction;
    }

    private static int hebrewYearType(int year) {
        int length = (int) (hebrewNewYear(year + 1) - hebrewNewYear(year));
        // Lengths 353 to 355 map to rows 1 to 3, and 383 to 385 map to rows 4 to 6, e.g. 384 - 379
        // = 5.
        return length > 380 ? length - 379 : length - 352;
    }

    /**
     * One row a Hijri year from 1318 to 1451: a mask with bit i set when month i+1 has 30 days,
     * then the Gregorian year, month and day of its 1 Muharram.
     */
    public static synchronized int[][] getUmAlQuraData() {
        // Built once from the java.time Hijrah chronology; the row for Hijri year y is at index y
        // - 1318.
        if (umAlQuraData == null) {
            int[][] rows = new int[UM_AL_QURA_LAST_YEAR - UM_AL_QURA_FIRST_YEAR + 1][];
            HijrahChronology chronology = HijrahChronology.INSTANCE;
            for (int y = UM_AL_QURA_FIRST_YEAR; y <= UM_AL_QURA_LAST_YEAR; y++) {
                int mask = 0;
                for (int m = 1; m <= 12; m++) {
                    // For example, 30-day months 1 and 3 give the mask 0b101, which is 5.
                    if (chronology.date(y, m, 1).lengthOfMonth() == 30) mask |= 1 << (m - 1);
                }
                HijrahDate first = chronology.date(y, 1, 1);
                // The epoch day is a count shared by both calendars, so it gives the Gregorian
                // date of 1 Muharram.
                LocalDate start = LocalDate.ofEpochDay(first.getLong(ChronoField.EPOCH_DAY));
                rows[y - UM_AL_QURA_FIRST_YEAR] = new int[] {mask, start.getYear(), start.getMonthValue(), start.getDayOfMonth()};
            }
            umAlQuraData = rows;
        }
        return umAlQuraData;
    }
}
