package app.runtime.lib.dotnet.system.core.globalization;

import java.util.HashMap;

/**
 * Date and time names and patterns of a culture, as CultureData reads them.
 * allStandardDateTimePatterns maps a standard format character ('d', 'D', 'f', ...) to its
 * patterns.
 */
public class DateTimeFormatInfo {
    /**
     * Every field starts as 0 or null and keeps that value until CultureData sets it.
     */
    public int firstDayOfWeek;
    public int calendarWeekRule;
    public String[] eraNames;
    public String[] abbreviatedEraNames;
    public String[] abbreviatedDayNames;
    public String[] abbreviatedMonthGenitiveNames;
    public String[] abbreviatedMonthNames;
    public String[] dayNames;
    public String[] monthGenitiveNames;
    public String[] monthNames;
    public String[] shortestDayNames;
    public String amDesignator;
    public String pmDesignator;
    public String dateSeparator;
    public String timeSeparator;
    public String fullDateTimePattern;
    public String longDatePattern;
    public String longTimePattern;
    public String shortDatePattern;
    public String shortTimePattern;
    public String rfc1123Pattern;
    public String sortableDateTimePattern;
    public String universalSortableDateTimePattern;
    public String monthDayPattern;
    public String yearMonthPattern;
    public String[] allDateTimePatterns;
    /**
     * A raw map: the caller must cast the keys and values, and a format character with no entry
     * gives null.
     */
    public HashMap allStandardDateTimePatterns;
}
