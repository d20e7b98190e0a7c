/*
 * Holds the names and format patterns used to write dates and times: weekday and month names in
 * several forms, era names, AM/PM markers, separators and pattern strings, with starting values
 * from field initializers and static arrays. Most setters check a read-only flag first and throw
 * InvalidOperationException when it is set. createReadOnly makes a read-only instance by copying
 * through cloneInstance, which fills the copy via the setters, and then sets the flag on that
 * copy. Callers find an instance through getInstanceFrom, which asks a Resolver and falls back to
 * getInstance, while resolve lets an instance answer such a request for its own type. The calendar
 * is loaded from CultureData on first use, and era lookups go through it.
 */
package app.forms.core.net.compat.system.globalization;

import app.forms.core.util.base.Coercions;
import app.runtime.lib.dotnet.system.core.globalization.CultureData;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArrayUtils;
import java.io.Serializable;
import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.BasicRasterizer;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements Resolver so an instance can itself be passed where a provider is expected; copies are
 * made by cloneInstance.
 */
public final class DateSymbols
        implements Serializable, Resolver, Cloneable {
    /**
     * One message shared by every guarded setter and both validate methods.
     */
    private static String readOnlyMessage = "This instance is read only";
    /**
     * Null until the first getDefaultInstance call builds it; later calls return the same object.
     */
    private static DateSymbols defaultInstance;
    /**
     * Seven entries indexed from 0 for Sunday, so getShortWeekday(0) returns "Sun" while this
     * array is in use.
     */
    private static String[] shortWeekdayNames = {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static String[] weekdayNames = {
            "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Twelve abbreviations plus a trailing empty string, giving the 13 elements that
     * validateMonths demands of any replacement; getShortMonth(13) returns that empty string.
     */
    private static String[] shortMonthNames = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec", ""};
    /**
     * Same 13-element layout as the short names, ending in an empty string.
     */
    private static String[] defaultLongMonths = {
            "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December", ""};
    private static String[] narrowWeekdayNames = {
            "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
    /**
     * Only set and copied in this class; cloneInstance gives the copy its own map, but the
     * String[] values inside are shared by both maps.
     */
    private HashMap<Character, String[]> zoneStrings;
    private int calendarType;
    private String[] shortDatePatterns;
    /**
     * Parallel to the eras of getCalendar(): getEraName returns the entry at the index where the
     * era was found. Null on a new instance until setEraNames runs.
     */
    private String[] eraNames;
    private String[] amPmStrings;
    private String[] yearMonthPatterns;
    private String[] eraAbbreviations;
    private String[] monthDayPatterns;
    private String[] longTimePatterns;
    private int minimalDaysInFirstWeek;
    private String[] timePatterns;
    private String[] longDatePatterns;
    /**
     * Null until setCalendar runs or the first getCalendar call loads one.
     */
    private Calendar2 calendar = null;
    /**
     * Set to true only by createReadOnly; guarded setters check it, and cloneInstance leaves the
     * copy writable.
     */
    private boolean readOnly = false;
    private String amMarker = "AM";
    private String pmMarker = "PM";
    private String dateSeparator = "/";
    private String timeSeparator = ":";
    private String shortDatePattern = "MM/dd/yyyy";
    private String longDatePattern = "dddd, dd MMMM yyyy";
    private String timePattern = "HH:mm";
    private String timeZoneTimePattern = "HH:mm:ss z";
    private String monthDayPattern = "MMMM dd";
    private String monthYearPattern = "MMMM, yyyy";
    private String fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
    private String rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
    private String sortableDateTimePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    private String universalSortablePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
    /**
     * Kept in 0..6 by setFirstDayOfWeek, the same range the weekday getters accept.
     */
    private int firstDayOfWeek = 0;
    /**
     * Both weekday fields start as the shared static arrays; setters replace the reference rather
     * than writing into the array.
     */
    private String[] shortWeekdays = shortWeekdayNames;
    private String[] weekdays = weekdayNames;
    private String[] shortMonths;
    private String[] months;
    private String[] abbreviatedMonths;
    private String[] longMonthNames;
    private String[] narrowWeekdays;

    public DateSymbols() {
        this(false);
    }

    /**
     * Points both short-month fields at one static array and both long-month fields at another, so
     * each pair starts out equal until a setter replaces one of them.
     */
    DateSymbols(boolean flag) {
        String[] shortMonthArray = shortMonths = shortMonthNames;
        String[] monthArray = months = defaultLongMonths;
        abbreviatedMonths = shortMonthArray;
        longMonthNames = monthArray;
        narrowWeekdays = narrowWeekdayNames;
    }

    /**
     * Checks run in this order, so a read-only instance rejects even a null array with
     * InvalidOperationException. For a 7-element array whose third slot is null, indexOf returns 2
     * and the message names index 2.
     */
    private void validateWeekdays(String[] names) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (names == null)
            throw new ArgumentNullException();
        if (names.length != 7)
            throw new ArgumentOutOfRangeException("An array with exactly 7 elements is required");
        int index = ArrayUtils.indexOf(names, null, 0, names.length);
        if (index >= 0)
            throw new ArgumentNullException(StringUtils2.format("Element at index {0} is null",
                    Integer.valueOf(index)));
    }

    /**
     * Delegates entirely to Asn1Object.getComparator().getDateSymbols(); this class keeps no copy
     * of the result.
     */
    public static DateSymbols getInstance() {
        return Asn1Object.getComparator().getDateSymbols();
    }

    /**
     * The flag is set only after cloneInstance returns, because cloneInstance fills the copy
     * through guarded setters that would throw on a read-only instance. A null source throws
     * NullPointerException at the call.
     */
    public static DateSymbols createReadOnly(DateSymbols source) {
        DateSymbols copy = (DateSymbols) source.cloneInstance();
        copy.readOnly = true;
        return copy;
    }

    /**
     * Shallow copy: the strings are shared but the array is new, so a caller can't change this
     * instance's array through the result. An empty array is returned as is, since it has no slots
     * to change, and null stays null.
     */
    private static String[] cloneArray(String[] values) {
        if (values == null)
            return null;
        int length = values.length;
        if (length == 0)
            return values;
        String[] copy = new String[length];
        System.arraycopy(values, 0, copy, 0, length);
        return copy;
    }

    /**
     * Falls back to getInstance both when provider is null and when it resolves nothing; if a
     * provider answers with an object of another class, the cast throws ClassCastException.
     */
    public static DateSymbols getInstanceFrom(Resolver provider) {
        if (provider != null) {
            DateSymbols instance = (DateSymbols) provider.resolve(Coercions.typeInfo(DateSymbols.class));
            if (instance != null)
                return instance;
        }
        return getInstance();
    }

    /**
     * Same checks and order as validateWeekdays, but with 13 elements, matching the default month
     * arrays and their trailing empty string.
     */
    private void validateMonths(String[] names) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (names == null)
            throw new ArgumentNullException();
        if (names.length != 13)
            throw new ArgumentOutOfRangeException("An array with exactly 13 elements is required");
        int index = ArrayUtils.indexOf(names, null, 0, names.length);
        if (index >= 0)
            throw new ArgumentNullException(StringUtils2.format("Element at index {0} is null",
                    Integer.valueOf(index)));
    }

    /**
     * The pattern lists are assigned to fields directly after the read-only copy exists, which the
     * flag doesn't block since only setters check it. Because createReadOnly goes through
     * cloneInstance, the first call also loads a calendar from CultureData.
     */
    public static DateSymbols getDefaultInstance() {
        if (defaultInstance == null) {
            DateSymbols instance = createReadOnly(new DateSymbols());
            defaultInstance = instance;
            instance.shortDatePatterns = new String[]{"MM/dd/yyyy"};
            instance.longDatePatterns = new String[]{"dddd, dd MMMM yyyy"};
            instance.longTimePatterns = new String[]{"HH:mm:ss"};
            instance.timePatterns = new String[]{"HH:mm", "hh:mm tt", "H:mm", "h:mm tt"};
            instance.monthDayPatterns = new String[]{"MMMM dd"};
            instance.yearMonthPatterns = new String[]{"yyyy MMMM"};
        }
        return defaultInstance;
    }

    /**
     * The read-only check comes before the null check, so a read-only instance reports
     * InvalidOperationException even for null.
     */
    public final void setCalendar(Calendar2 calendar) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (calendar == null)
            throw new ArgumentNullException();
        this.calendar = calendar;
    }

    public final String getFullDateTimePattern() {
        return fullDateTimePattern;
    }

    /**
     * Searches the calendar's era list linearly: with eras {4, 3} and era 3 the loop stops at
     * index 1 and eraNames[1] is returned. An unlisted era throws ArgumentOutOfRangeException
     * naming it, and eraNames must have an entry at every index the calendar reports. Calling this
     * may load the calendar.
     */
    public final String getEraName(int era) {
        int[] eras = getCalendar().getEras();
        int found = 0;
        int index;
        for (index = 0; index < eras.length; index++) {
            if (era == eras[index]) {
                found = 1;
                break;
            }
        }
        if (found == 0)
            throw new ArgumentOutOfRangeException("era", Integer.toString(era));
        return eraNames[index];
    }

    /**
     * Validation runs first, so a failed check leaves the old array in place; the stored array is
     * a copy.
     */
    public final void setWeekdays(String[] names) {
        validateWeekdays(names);
        weekdays = cloneArray(names);
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final String getSortableDateTimePattern() {
        return sortableDateTimePattern;
    }

    /**
     * Answers only a request for DateSymbols' own type info, returning this; any other type yields
     * null, which getInstanceFrom treats as no answer.
     */
    @Override
    public final Object resolve(BasicRasterizer type) {
        if (!type.isSameAs(Coercions.typeInfo(DateSymbols.class)))
            return null;
        return this;
    }

    /**
     * Validates like setWeekdays but keeps the array passed in rather than a copy, so later writes
     * by the caller show up here.
     */
    public final void setNarrowWeekdays(String[] names) {
        validateWeekdays(names);
        narrowWeekdays = names;
    }

    /**
     * amPmStrings is null until setAmPmStrings runs, and null is passed back unchanged; otherwise
     * the caller gets a copy.
     */
    public final String[] getAmPmStrings() {
        String[] amPm = amPmStrings;
        if (amPm != null)
            return cloneArray(amPm);
        return null;
    }

    public final String getAmMarker() {
        return amMarker;
    }

    public final int getCalendarType() {
        return calendarType;
    }

    /**
     * The Copy getters sit beside plain getters that return the stored array itself; equals and
     * cloneInstance use the copying forms.
     */
    public final String[] getShortWeekdaysCopy() {
        return cloneArray(getShortWeekdays());
    }

    public final void setShortMonths(String[] names) {
        validateMonths(names);
        shortMonths = cloneArray(names);
    }

    public final String[] getMonths() {
        return months;
    }

    /**
     * Zero-based, with 0 for Sunday in the default array; -1 and 7 throw.
     */
    public final String getShortWeekday(int dayOfWeek) {
        if (dayOfWeek < 0 || dayOfWeek > 6)
            throw new ArgumentOutOfRangeException();
        return shortWeekdays[dayOfWeek];
    }

    /**
     * One-based: month 1 reads index 0 ("Jan" by default) and month 13 reads the last slot, an
     * empty string by default; 0 and 14 throw.
     */
    public final String getShortMonth(int month) {
        if (month <= 0 || month > 13)
            throw new ArgumentOutOfRangeException();
        return shortMonths[month - 1];
    }

    public final String getTimePattern() {
        return timePattern;
    }

    /**
     * Same 1..13 mapping as getShortMonth, over the long names.
     */
    public final String getMonth(int month) {
        if (month <= 0 || month > 13)
            throw new ArgumentOutOfRangeException();
        return months[month - 1];
    }

    /**
     * Guarded by the read-only flag but accepts any int, including zero and negatives.
     */
    public final void setMinimalDaysInFirstWeek(int days) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        minimalDaysInFirstWeek = days;
    }

    public final void setTimeZoneTimePattern(String value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null)
            throw new ArgumentNullException();
        timeZoneTimePattern = value;
    }

    /**
     * Stores the value with no read-only or null check, unlike setters such as setTimePattern.
     */
    public final void setUniversalSortablePattern(String value) {
        universalSortablePattern = value;
    }

    public final void setMonthYearPattern(String pattern) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (pattern == null)
            throw new ArgumentNullException();
        this.monthYearPattern = pattern;
    }

    public final void setShortWeekdays(String[] names) {
        validateWeekdays(names);
        shortWeekdays = cloneArray(names);
    }

    /**
     * Returns a constant that no field holds, so setters, equals, hashCode and cloneInstance never
     * involve it.
     */
    public final String getIsoDateTimePattern() {
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    }

    public final void setMonths(String[] names) {
        validateMonths(names);
        months = cloneArray(names);
    }

    /**
     * Hands out a copy, so callers can't reach the stored array through this getter.
     */
    public final String[] getLongMonthNames() {
        return cloneArray(longMonthNames);
    }

    public final String getUniversalSortablePattern() {
        return universalSortablePattern;
    }

    public final void setMonthDayPattern(String pattern) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (pattern == null)
            throw new ArgumentNullException();
        this.monthDayPattern = pattern;
    }

    /**
     * Keeps the caller's array as given, as setAbbreviatedMonths also does; the getters for both
     * still return copies.
     */
    public final void setLongMonthNames(String[] names) {
        validateMonths(names);
        longMonthNames = names;
    }

    /**
     * Returns a copy even without the Copy suffix.
     */
    public final String[] getNarrowWeekdays() {
        return cloneArray(narrowWeekdays);
    }

    public final void setAbbreviatedMonths(String[] names) {
        validateMonths(names);
        abbreviatedMonths = names;
    }

    /**
     * Loaded lazily from CultureData using the current calendarType, then kept. Changing
     * calendarType after the first call does not replace the stored calendar.
     */
    public final Calendar2 getCalendar() {
        if (calendar == null)
            calendar = CultureData.getCalendar(calendarType);
        return calendar;
    }

    /**
     * Returns the stored array itself; getShortMonthsCopy is the copying form.
     */
    public final String[] getShortMonths() {
        return shortMonths;
    }

    public final String[] getShortMonthsCopy() {
        return cloneArray(getShortMonths());
    }

    public final String getTimeZoneTimePattern() {
        return timeZoneTimePattern;
    }

    /**
     * Compares values one by one through the getters, arrays with Arrays.equals and strings with
     * StringUtils2.equalsSafe. The calendar object, zoneStrings and the read-only flag are not
     * compared, so a read-only copy made by createReadOnly equals its source.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof DateSymbols))
            return false;
        DateSymbols other = (DateSymbols) o;
        if (getCalendarType() != other.getCalendarType())
            return false;
        if (getMinimalDaysInFirstWeek() != other.getMinimalDaysInFirstWeek())
            return false;
        if (getFirstDayOfWeek() != other.getFirstDayOfWeek())
            return false;
        if (!Arrays.equals(eraNames, other.eraNames))
            return false;
        if (!Arrays.equals(eraAbbreviations, other.eraAbbreviations))
            return false;
        if (!Arrays.equals(getShortWeekdaysCopy(), other.getShortWeekdaysCopy()))
            return false;
        if (!Arrays.equals(getAbbreviatedMonths(), other.getAbbreviatedMonths()))
            return false;
        if (!Arrays.equals(getShortMonthsCopy(), other.getShortMonthsCopy()))
            return false;
        if (!Arrays.equals(getWeekdaysCopy(), other.getWeekdaysCopy()))
            return false;
        if (!Arrays.equals(getLongMonthNames(), other.getLongMonthNames()))
            return false;
        if (!Arrays.equals(getMonthsCopy(), other.getMonthsCopy()))
            return false;
        if (!Arrays.equals(getNarrowWeekdays(), other.getNarrowWeekdays()))
            return false;
        if (!StringUtils2.equalsSafe(getAmMarker(), other.getAmMarker()))
            return false;
        if (!StringUtils2.equalsSafe(getPmMarker(), other.getPmMarker()))
            return false;
        if (!StringUtils2.equalsSafe(getDateSeparator(), other.getDateSeparator()))
            return false;
        if (!StringUtils2.equalsSafe(getTimeSeparator(), other.getTimeSeparator()))
            return false;
        if (!StringUtils2.equalsSafe(getFullDateTimePattern(), other.getFullDateTimePattern()))
            return false;
        if (!StringUtils2.equalsSafe(getLongDatePattern(), other.getLongDatePattern()))
            return false;
        if (!StringUtils2.equalsSafe(getTimeZoneTimePattern(), other.getTimeZoneTimePattern()))
            return false;
        if (!StringUtils2.equalsSafe(getShortDatePattern(), other.getShortDatePattern()))
            return false;
        if (!StringUtils2.equalsSafe(getTimePattern(), other.getTimePattern()))
            return false;
        if (!StringUtils2.equalsSafe(getRfc1123Pattern(), other.getRfc1123Pattern()))
            return false;
        if (!StringUtils2.equalsSafe(getUniversalSortablePattern(), other.getUniversalSortablePattern()))
            return false;
        if (!StringUtils2.equalsSafe(getSortableDateTimePattern(), other.getSortableDateTimePattern()))
            return false;
        if (!StringUtils2.equalsSafe(getMonthDayPattern(), other.getMonthDayPattern()))
            return false;
        if (!StringUtils2.equalsSafe(getMonthYearPattern(), other.getMonthYearPattern()))
            return false;
        if (!Arrays.equals(getAmPmStrings(), other.getAmPmStrings()))
            return false;
        return true;
    }

    /**
     * Folds the same values equals compares into one int, multiplying by 31 between steps and
     * letting int overflow wrap; the bare h2 *= 31 lines only shift the running value. Starting
     * from 0, "AM" hashes to 65*31+77 = 2092, so the first step gives 2092*31 = 64852. Arrays go
     * through Arrays.hashCode, which like Arrays.equals goes by content, so equal instances hash
     * alike.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        String amMarkerValue = amMarker;
        int h2 = (hash + (amMarkerValue != null ? amMarkerValue.hashCode() : 0)) * 31;
        String pmMarkerValue = pmMarker;
        h2 = (h2 + (pmMarkerValue != null ? pmMarkerValue.hashCode() : 0)) * 31;
        String dateSeparatorValue = dateSeparator;
        h2 = (h2 + (dateSeparatorValue != null ? dateSeparatorValue.hashCode() : 0)) * 31;
        String timeSeparatorValue = timeSeparator;
        h2 = (h2 + (timeSeparatorValue != null ? timeSeparatorValue.hashCode() : 0)) * 31;
        String shortDatePatternValue = this.shortDatePattern;
        h2 = (h2 + (shortDatePatternValue != null ? shortDatePatternValue.hashCode() : 0)) * 31;
        String longDatePatternValue = longDatePattern;
        h2 = (h2 + (longDatePatternValue != null ? longDatePatternValue.hashCode() : 0)) * 31;
        String timePatternValue = timePattern;
        h2 = (h2 + (timePatternValue != null ? timePatternValue.hashCode() : 0)) * 31;
        String timeZoneTimePatternValue = timeZoneTimePattern;
        h2 = (h2 + (timeZoneTimePatternValue != null ? timeZoneTimePatternValue.hashCode() : 0)) * 31;
        String monthDayPatternValue = this.monthDayPattern;
        h2 = (h2 + (monthDayPatternValue != null ? monthDayPatternValue.hashCode() : 0)) * 31;
        String monthYearPatternValue = this.monthYearPattern;
        h2 = (h2 + (monthYearPatternValue != null ? monthYearPatternValue.hashCode() : 0)) * 31;
        String fullDateTimePatternValue = this.fullDateTimePattern;
        h2 = (h2 + (fullDateTimePatternValue != null ? fullDateTimePatternValue.hashCode() : 0)) * 31;
        String rfc1123PatternValue = this.rfc1123Pattern;
        h2 = (h2 + (rfc1123PatternValue != null ? rfc1123PatternValue.hashCode() : 0)) * 31;
        String sortableDateTimePatternValue = sortableDateTimePattern;
        h2 = (h2 + (sortableDateTimePatternValue != null ? sortableDateTimePatternValue.hashCode() : 0)) * 31;
        String universalSortablePatternValue = universalSortablePattern;
        // firstDayOfWeek is added after the multiply, and the next lines multiply again before
        // adding minimalDaysInFirstWeek.
        h2 = (h2 + (universalSortablePatternValue != null ? universalSortablePatternValue.hashCode() : 0)) * 31 + firstDayOfWeek;
        h2 *= 31;
        h2 = h2 * 31 + minimalDaysInFirstWeek;
        h2 *= 31;
        String[] shortWeekdaysValue = shortWeekdays;
        h2 = (h2 + (shortWeekdaysValue != null ? Arrays.hashCode(shortWeekdaysValue) : 0)) * 31;
        String[] weekdaysValue = weekdays;
        h2 = (h2 + (weekdaysValue != null ? Arrays.hashCode(weekdaysValue) : 0)) * 31;
        String[] monthsValue = this.months;
        h2 = (h2 + (monthsValue != null ? Arrays.hashCode(monthsValue) : 0)) * 31;
        String[] shortMonthsValue = shortMonths;
        h2 = (h2 + (shortMonthsValue != null ? Arrays.hashCode(shortMonthsValue) : 0)) * 31;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        String[] narrowWeekdaysValue = narrowWeekdays;
        // The narrow weekday hash is scaled by 31 four times before calendarType is added.
        h2 = (h2 + (narrowWeekdaysValue != null ? Arrays.hashCode(narrowWeekdaysValue) : 0)) * 31 * 31 * 31 * 31 + calendarType;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        String[] eraNamesValue = eraNames;
        h2 = (h2 + (eraNamesValue != null ? Arrays.hashCode(eraNamesValue) : 0)) * 31;
        String[] eraAbbreviationsValue = this.eraAbbreviations;
        h2 = (h2 + (eraAbbreviationsValue != null ? Arrays.hashCode(eraAbbreviationsValue) : 0)) * 31;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        h2 *= 31;
        String[] longMonthNamesValue = longMonthNames;
        h2 = (h2 + (longMonthNamesValue != null ? Arrays.hashCode(longMonthNamesValue) : 0)) * 31;
        String[] abbreviatedMonthsValue = abbreviatedMonths;
        h2 = (h2 + (abbreviatedMonthsValue != null ? Arrays.hashCode(abbreviatedMonthsValue) : 0)) * 31;
        h2 *= 31;
        h2 *= 31;
        String[] amPmStringsValue = amPmStrings;
        h2 = (h2 + (amPmStringsValue != null ? Arrays.hashCode(amPmStringsValue) : 0)) * 31;
        return h2;
    }

    /**
     * Null or empty input falls back to the one-element {"AD"}; otherwise a copy is kept. Runs
     * without the read-only check.
     */
    public final void setEraAbbreviations(String[] names) {
        if (names == null || names.length <= 0)
            eraAbbreviations = new String[]{"AD"};
        else
            eraAbbreviations = cloneArray(names);
    }

    public final String getMonthYearPattern() {
        return monthYearPattern;
    }

    /**
     * Same 0..6 range as getShortWeekday, over the full names.
     */
    public final String getWeekday(int dayOfWeek) {
        if (dayOfWeek < 0 || dayOfWeek > 6)
            throw new ArgumentOutOfRangeException();
        return weekdays[dayOfWeek];
    }

    public final void setLongDatePattern(String value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null)
            throw new ArgumentNullException();
        longDatePattern = value;
    }

    public final String[] getWeekdaysCopy() {
        return cloneArray(getWeekdays());
    }

    /**
     * Stores the value with no read-only or null check.
     */
    public final void setRfc1123Pattern(String pattern) {
        this.rfc1123Pattern = pattern;
    }

    /**
     * Keeps the map passed in as is; only cloneInstance makes a new map.
     */
    public final void setZoneStrings(HashMap<Character, String[]> zones) {
        zoneStrings = zones;
    }

    /**
     * Keeps the array as given and without the read-only check; getAmPmStrings copies it on the
     * way out.
     */
    public final void setAmPmStrings(String[] names) {
        amPmStrings = names;
    }

    public final void setAmMarker(String value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null)
            throw new ArgumentNullException();
        amMarker = value;
    }

    /**
     * Null or empty input becomes {"A.D."}; otherwise a copy is stored. No read-only check
     * applies.
     */
    public final void setEraNames(String[] names) {
        if (names == null || names.length <= 0)
            eraNames = new String[]{"A.D."};
        else
            eraNames = cloneArray(names);
    }

    public final String getShortDatePattern() {
        return shortDatePattern;
    }

    public final void setPmMarker(String value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null)
            throw new ArgumentNullException();
        pmMarker = value;
    }

    public final void setTimePattern(String value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null)
            throw new ArgumentNullException();
        timePattern = value;
    }

    public final String[] getShortWeekdays() {
        return shortWeekdays;
    }

    public final void setDateSeparator(String value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null)
            throw new ArgumentNullException();
        dateSeparator = value;
    }

    /**
     * Accepts 0..6 after the read-only check; 7 or -1 throws ArgumentOutOfRangeException.
     */
    public final void setFirstDayOfWeek(int day) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (day < 0 || day > 6)
            throw new ArgumentOutOfRangeException();
        firstDayOfWeek = day;
    }

    public final int getMinimalDaysInFirstWeek() {
        return minimalDaysInFirstWeek;
    }

    public final String getMonthDayPattern() {
        return monthDayPattern;
    }

    public final String getDateSeparator() {
        return dateSeparator;
    }

    /**
     * Any int is stored without range or read-only checks; equals and hashCode both include it.
     */
    public final void setCalendarType(int type) {
        calendarType = type;
    }

    public final String getRfc1123Pattern() {
        return rfc1123Pattern;
    }

    /**
     * Builds the copy through the public setters, so each value passes the checks a caller's
     * would: a weekday array that isn't 7 non-null names, or a month array that isn't 13, makes
     * the clone throw. Arrays reach the setters through copying getters, so the copy shares no
     * non-empty array with the source.
     */
    public final Object cloneInstance() {
        DateSymbols copy = new DateSymbols(false);
        copy.setMinimalDaysInFirstWeek(getMinimalDaysInFirstWeek());
        copy.setFirstDayOfWeek(getFirstDayOfWeek());
        // Copied only when present, because setEraNames would turn null into {"A.D."} and the copy
        // would then differ from the source.
        String[] eras = eraNames;
        if (eras != null)
            copy.setEraNames(eras);
        String[] eraAbbreviationsCopy = this.eraAbbreviations;
        if (eraAbbreviationsCopy != null)
            copy.setEraAbbreviations(eraAbbreviationsCopy);
        copy.setShortWeekdays(getShortWeekdaysCopy());
        copy.setAbbreviatedMonths(getAbbreviatedMonths());
        copy.setShortMonths(getShortMonthsCopy());
        copy.setWeekdays(getWeekdaysCopy());
        copy.setLongMonthNames(getLongMonthNames());
        copy.setMonths(getMonthsCopy());
        copy.setNarrowWeekdays(getNarrowWeekdays());
        copy.setAmMarker(getAmMarker());
        copy.setPmMarker(getPmMarker());
        copy.setDateSeparator(getDateSeparator());
        copy.setTimeSeparator(getTimeSeparator());
        copy.setFullDateTimePattern(getFullDateTimePattern());
        copy.setLongDatePattern(getLongDatePattern());
        copy.setTimeZoneTimePattern(getTimeZoneTimePattern());
        copy.setShortDatePattern(getShortDatePattern());
        copy.setTimePattern(getTimePattern());
        copy.setRfc1123Pattern(getRfc1123Pattern());
        copy.setUniversalSortablePattern(getUniversalSortablePattern());
        copy.setSortableDateTimePattern(getSortableDateTimePattern());
        copy.setMonthDayPattern(getMonthDayPattern());
        copy.setMonthYearPattern(getMonthYearPattern());
        copy.setAmPmStrings(getAmPmStrings());
        // A new HashMap keeps later additions or removals on either side apart, while the String[]
        // values stay shared.
        if (zoneStrings != null)
            copy.setZoneStrings(new HashMap<Character, String[]>(zoneStrings));
        copy.setCalendarType(getCalendarType());
        // Runs last and goes through getCalendar, so a source that never had a calendar set loads
        // one from CultureData here. setCalendar throws on null, so that lookup must return a
        // calendar for the copy to be made.
        copy.setCalendar(getCalendar());
        // Leaves the returned copy writable whatever the source's flag was; createReadOnly sets
        // the flag afterwards.
        copy.readOnly = false;
        return copy;
    }

    /**
     * Stores the value with no read-only or null check, as setRfc1123Pattern does.
     */
    public final void setSortableDateTimePattern(String value) {
        sortableDateTimePattern = value;
    }

    /**
     * Returns a copy, which cloneInstance passes straight to setAbbreviatedMonths, so the copy
     * ends up with its own array.
     */
    public final String[] getAbbreviatedMonths() {
        return cloneArray(abbreviatedMonths);
    }

    public final String getTimeSeparator() {
        return timeSeparator;
    }

    /**
     * Read-only check first, then null; the new pattern replaces the old one only when both pass.
     */
    public final void setShortDatePattern(String pattern) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (pattern == null)
            throw new ArgumentNullException();
        this.shortDatePattern = pattern;
    }

    public final void setTimeSeparator(String value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null)
            throw new ArgumentNullException();
        timeSeparator = value;
    }

    public final void setFullDateTimePattern(String pattern) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (pattern == null)
            throw new ArgumentNullException();
        this.fullDateTimePattern = pattern;
    }

    /**
     * Returns the stored array itself; getWeekdaysCopy is the copying form used by equals and
     * cloneInstance.
     */
    public final String[] getWeekdays() {
        return weekdays;
    }

    public final int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public final String getPmMarker() {
        return pmMarker;
    }

    public final String[] getMonthsCopy() {
        return cloneArray(getMonths());
    }

    public final String getLongDatePattern() {
        return longDatePattern;
    }
}
