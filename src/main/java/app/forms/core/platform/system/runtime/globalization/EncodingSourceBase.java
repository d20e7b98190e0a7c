/*
 * Holds the names, designators, separators and patterns used to format and parse dates and times,
 * plus a read-only flag that most setters check before they write. A new instance starts from
 * English defaults given by the field initializers. getInvariantInfo builds one shared read-only
 * instance, and getInstance asks a ValueProvider for an instance through apply before falling back
 * to that shared one. asReadOnly takes a snapshot through copy, which rebuilds a writable instance
 * through the public setters, so their checks run again on the copied values. Name arrays are
 * checked for length and null elements on the way in, and the get-prefixed array getters hand out
 * copies of non-empty arrays.
 */
package app.forms.core.platform.system.runtime.globalization;

import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.net.compat.system.globalization.Calendar2;
import app.runtime.lib.dotnet.system.core.globalization.CultureData;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Culture-dependent date and time formatting information: day, month and era names,
 * designators, separators and format patterns.
 */
@Annotation2
public final class EncodingSourceBase implements Copyable, ValueProvider, Cloneable
{
	/**
	 * Message carried by every InvalidStateException thrown when a write reaches an instance whose
	 * readOnly flag is set.
	 */
	private static String readOnlyMessage = "This instance is read only";
	/**
	 * Cache for getInvariantInfo; stays null until that method first runs, and getDefault returns
	 * the same object.
	 */
	private static EncodingSourceBase defaultInstance;
	
	/**
	 * Default abbreviated day names, Sunday first, so index 0 to 6 matches the range
	 * getAbbreviatedDayName accepts.
	 */
	private static String[] recordCount = new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	private static String[] pendingRecords = new String[] {"Sunday", "Monday", "Tuesday", "Wednesday",
		"Thursday", "Friday", "Saturday"};
	
	/**
	 * Thirteen entries, the last one empty, so the default array passes the same length rule that
	 * checkMonthNames enforces on replacements.
	 */
	private static String[] defaultAbbreviatedMonthNames =
		new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec", ""
		};
	
	private static String[] defaultMonthNames = new String[] {"January", "February", "March", "April", "May",
		"June", "July", "August", "September", "October", "November", "December", ""};
	
	/**
	 * Two-letter day names, Sunday first, used until setShortestDayNames replaces them.
	 */
	private static String[] defaultShortestDayNames = new String[] {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
	
	/**
	 * Passed to CultureData.getCalendar when getCalendar finds no calendar cached yet.
	 */
	private int calendarEra;
	private String[] eraNames;
	private String[] eraAbbreviations;
	
	private String[] shortDatePatterns;
	private String[] longDatePatterns;
	private String[] timePatterns;
	private String[] generalTimePatterns;
	private String[] monthDayPatterns;
	private String[] yearMonthPatterns;
	private Calendar2 calendar = null;	
	private HashMap<Character, String[]> alternateNames;
	private boolean readOnly = false;
	private String amDesignator = "AM";
	private String pmDesignator = "PM";
	private String dateSeparator = "/";
	private String timeSeparator = ":";
	private String shortDatePattern = "MM/dd/yyyy";
	private String longDatePattern = "dddd, dd MMMM yyyy";
	private String shortTimePattern = "HH:mm";
	private String longTimePattern = "HH:mm:ss z";
	private String monthDayPattern = "MMMM dd";
	private String yearMonthPattern = "MMMM, yyyy";
	private String fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
	private String rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
	private String sortableDateTimePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
	private String universalSortablePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
	private int firstDayOfWeek = 0;
	/**
	 * The instance name arrays start out pointing at the shared static arrays. The array setters
	 * replace the reference with a new array rather than writing into the old one.
	 */
	private String[] abbreviatedDayNames = recordCount;
	private String[] dayNames = pendingRecords;
	private String[] abbreviatedMonthNames = defaultAbbreviatedMonthNames;
	private String[] monthNames = defaultMonthNames;
	/**
	 * Starts as the abbreviated month defaults, while monthGenitiveNames below starts as the full
	 * month names, so the two genitive arrays differ until a setter changes them.
	 */
	private String[] genitiveMonthNames = abbreviatedMonthNames;
	private String[] monthGenitiveNames = monthNames;
	private String[] shortestDayNames = defaultShortestDayNames;
	private String[] standAloneMonthNames;
	private int calendarId;

	/**
	 * Leaves every field at its declared initializer: English names, "AM" and "PM", "/" and ":"
	 * separators, and a writable instance.
	 */
	public EncodingSourceBase()
	{
		this(false);
	}
	
	EncodingSourceBase(boolean initialize)
	{
	}
	
	/**
	 * Works on a copy, so the argument itself stays writable. copy resolves the calendar through
	 * getCalendar as it goes. The flag is set only after copy returns, because copy writes through
	 * setters that would refuse a read-only target.
	 */
	public static EncodingSourceBase asReadOnly(EncodingSourceBase l)
	{
		l = (EncodingSourceBase)l.copy();
		l.readOnly = true;
		return l;
	}
	
	/**
	 * Returns the shared read-only instance with fixed, culture-independent patterns.
	 */
	public static EncodingSourceBase getInvariantInfo()
	{
		// On the first call this builds the instance and stores it; every later call returns the
		// same object.
		if (defaultInstance == null)
		{
			EncodingSourceBase l = EncodingSourceBase.asReadOnly(new EncodingSourceBase());
			defaultInstance = l;
			// The pattern arrays are written straight to the fields. No setter exists for them,
			// and the instance is already read-only at this point.
			l.shortDatePatterns = new String[] {"MM/dd/yyyy"};
			l.longDatePatterns = new String[] {"dddd, dd MMMM yyyy"};
			l.timePatterns = new String[] {"HH:mm:ss"};
			l.generalTimePatterns = new String[] {"HH:mm", "hh:mm tt", "H:mm", "h:mm tt"};
			l.monthDayPatterns = new String[] {"MMMM dd"};
			l.yearMonthPatterns = new String[] {"yyyy MMMM"};
		}
		
		return defaultInstance;
	}
	
	/**
	 * A provider that returns null for this type leads to the same result as passing no provider:
	 * the invariant instance.
	 */
	public static EncodingSourceBase getInstance(ValueProvider provider)
	{
		if (provider != null)
		{
			// The provider is asked with this class's type info; an instance of this class answers
			// through apply below by returning itself.
			EncodingSourceBase l = (EncodingSourceBase)provider.
				apply(Conversions.getTypeInfo(EncodingSourceBase.class));
			
			if (l != null)
			{
				return l;
			}
		}
		
		return getDefault();
	}
	
	/**
	 * Order matters for callers: the read-only test runs first, so a read-only instance reports
	 * InvalidStateException even for a null or short array. The length rule means twelve months
	 * plus a thirteenth slot; for example, an array of 12 names fails with ArgumentException.
	 */
	private void checkMonthNames(String[] names)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		if (names == null)
		{
			throw new ArgumentNullException();
		}
		if (names.length != 13)
		{
			throw new ArgumentException("An array with exactly 13 elements is required");
		}
		
		// Finds the first null element over the whole array; a null at index 4 gives the message
		// "Element at index 4 is null".
		int i = ArrayUtils.indexOf(names, null, 0, names.length);
		if (i >= 0)
		{
			throw new ArgumentNullException(StringUtils2.format("Element at index {0} is null", i));
		}
	}
	
	/**
	 * Returns the default instance.
	 */
	public static EncodingSourceBase getDefault()
	{
		// The port ships no per-culture date names, so the current culture formats dates as the
		// invariant culture does.
		return getInvariantInfo();
	}
	
	/**
	 * Same order of checks as checkMonthNames, but for seven entries indexed 0 to 6, Sunday first.
	 */
	private void checkDayNames(String[] names)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		if (names == null)
		{
			throw new ArgumentNullException();
		}
		if (names.length != 7)
		{
			throw new ArgumentException("An array with exactly 7 elements is required");
		}
		
		int i = ArrayUtils.indexOf(names, null, 0, names.length);
		if (i >= 0)
		{
			throw new ArgumentNullException(StringUtils2.format("Element at index {0} is null", i));
		}
	}
	
	/**
	 * Null gives null, and an empty array is returned as is. Any other array yields a new array of
	 * the same length holding the same String references.
	 */
	private static String[] copyArray(String[] array)
	{
		if (array == null)
		{
			return null;
		}
		
		int length = array.length;
		if (length == 0)
		{
			return array;
		}
		
		String[] dst = new String[length];
		System.arraycopy(array, 0, dst, 0, length);
		return dst;
	}
	
	public final String[] getAbbreviatedMonthNames()
	{
		return copyArray(abbreviatedMonthNamesInternal());
	}
	
	public final void setSortableDateTimePattern(String value)
	{
		sortableDateTimePattern = value;
	}
	
	public final String[] getShortestDayNames()
	{
		return copyArray(shortestDayNames);
	}
	
	/**
	 * Helper method that returns the string array of short month names
	 */
	public final String[] abbreviatedMonthNamesInternal()
	{
		return abbreviatedMonthNames;
	}

	/**
	 * Looks up the era's position in the calendar's era list and returns the name at that same
	 * position in eraNames. For example, if the eras are {1}, era 1 gives index 0 and so
	 * eraNames[0]. An era not in the list raises ArgumentOutOfRangeException. getCalendar may
	 * create the calendar on this call.
	 */
	public final String getEraName(int era)
	{
		int[] eras = getCalendar().getEras();
		
		int deviation = -1;
		for (int i = 0; i < eras.length; ++i)
		{
			if (era == eras[i])
			{
				deviation = i;
				break;
			}
		}
		if (deviation == -1)
		{
			throw new ArgumentOutOfRangeException("era", Integer.toString(era));
		}
		
		return eraNames[deviation];
	}
	
	/**
	 * Returns this when the requested type is this class or one of its supertypes; any other type
	 * gets null. getInstance relies on that null to fall back.
	 */
	@Override
	public final Object apply(TypeWrapper type)
	{
		if (!type.isAssignableFrom(Conversions.getTypeInfo(EncodingSourceBase.class)))
		{
			return null;
		}
		else
		{
			return this;
		}
	}
	
	/**
	 * Helper method that returns the string array of full month names
	 */
	public final String[] monthNamesInternal()
	{
		return monthNames;
	}
	
	/**
	 * Goes through checkMonthNames, so a read-only instance, a null array, a length other than 13
	 * or a null element is rejected before the field changes.
	 */
	public final void setMonthGenitiveNames(String[] value)
	{
		checkMonthNames(value);
		
		// set Genitive value
		monthGenitiveNames = value;
	}
	
	public final void setPmDesignator(String value)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		if (value == null)
		{
			throw new ArgumentNullException();
		}
		
		pmDesignator = value;
	}
	
	/**
	 * checkDayNames must pass first: exactly seven non-null names on a writable instance.
	 */
	public final void setShortestDayNames(String[] value)
	{
		checkDayNames(value);
		shortestDayNames = value;
	}
	

	public final void setAlternateNames(HashMap<Character, String[]> map)
	{
		alternateNames = map;
	}
	
	public final int getCalendarEra()
	{
		return calendarEra;
	}
	
	public final String getMonthDayPattern()
	{
		return monthDayPattern;
	}
	
	/**
	 * A null calendar is rejected, so once set through here, getCalendar returns this object and
	 * never calls CultureData.
	 */
	public final void setCalendar(Calendar2 value)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (value == null)
		{
			throw new ArgumentNullException();
		}
		
		calendar = value;
	}
	
	public final boolean isReadOnly()
	{
		return readOnly;
	}
	
	public final String getFullDateTimePattern()
	{
		return fullDateTimePattern;
	}
	
	public final String getShortDatePattern()
	{
		return shortDatePattern;
	}
	
	/**
	 * Accepts only 0 to 6, the same range used to index the day name arrays.
	 */
	public final void setFirstDayOfWeek(int value)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (value < 0 || value > 6)
		{
			throw new ArgumentOutOfRangeException();
		}
		
		firstDayOfWeek = value;
	}
	
	public final void setShortDatePattern(String shortDatePattern)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (shortDatePattern == null)
		{
			throw new ArgumentNullException();
		}
		
		this.shortDatePattern = shortDatePattern;
	}
	
	/** The round-trip ("o") pattern: the same for every culture. */
	public final String getRoundTripPattern()
	{
		return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
	}

	public final String getSortableDateTimePattern()
	{
		return sortableDateTimePattern;
	}

	/**
	 * Index 0 is the first entry of the array, "Sun" with the defaults; values outside 0 to 6
	 * raise ArgumentOutOfRangeException.
	 */
	public final String getAbbreviatedDayName(int day)
	{
		if (day < 0 || day > 6)
		{
			throw new ArgumentOutOfRangeException();
		}
		
		return abbreviatedDayNames[day];
	}
	
	public final String getLongDatePattern()
	{
		return longDatePattern;
	}

	/**
	 * The calendar is built lazily from calendarEra and cached. After that, a later setCalendarEra
	 * does not replace it; only setCalendar does.
	 */
	public final Calendar2 getCalendar()
	{
		if (calendar == null)
		{
			calendar = CultureData.getCalendar(calendarEra);
		}
		
		return calendar;
	}
	
	/**
	 * The checked array is copied before it is stored, so later changes the caller makes to its
	 * own array do not reach this instance.
	 */
	public final void setMonthNames(String[] value)
	{
		checkMonthNames(value);
		monthNames = copyArray(value);
	}
	
	public final String[] dayNamesInternal()
	{
		return dayNames;
	}
	
	/**
	 * Returns a copy of the month genitive names.
	 */
	public final String[] getMonthGenitiveNames()
	{
		return copyArray(monthGenitiveNames);
	}
	
	public final void setFullDateTimePattern(String fullDateTimePattern)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (fullDateTimePattern == null)
		{
			throw new ArgumentNullException();
		}
		
		this.fullDateTimePattern = fullDateTimePattern;
	}
	
	/**
	 * Unlike the other array getters, this returns null until setStandAloneMonthNames stores an
	 * array.
	 */
	public final String[] getStandAloneMonthNames()
	{
		if (standAloneMonthNames != null)
		{
			return copyArray(standAloneMonthNames);
		}
		
		return null;
	}
	
	public final String[] getGenitiveMonthNames()
	{
		return copyArray(genitiveMonthNames);
	}
	
	public final String getLongTimePattern()
	{
		return longTimePattern;
	}

	/**
	 * Changes only the stored number, which equals, hashCode and copy read. It affects the
	 * calendar only while none has been cached.
	 */
	public final void setCalendarEra(int value)
	{
		calendarEra = value;
	}
	
	public final String getDateSeparator()
	{
		return dateSeparator;
	}
	
	@Override
	public final boolean equals(Object value)
	{
		// Compares name arrays through their copying getters, so each call allocates; readOnly,
		// calendar and alternateNames are not compared, and hashCode leaves them out as well.
		if (value == null || !(value instanceof EncodingSourceBase))
		{
			return false;
		}
		
		// The tests are chained with &&, so the first mismatch skips every later comparison.
		// Arrays.equals treats two null arrays as equal.
		EncodingSourceBase l = (EncodingSourceBase)value;
		
		boolean b = getCalendarEra() == l.getCalendarEra() &&
			getCalendarId() == l.getCalendarId() &&
			getFirstDayOfWeek() == l.getFirstDayOfWeek();
		
		b = b && Arrays.equals(eraNames, l.eraNames) &&
			Arrays.equals(eraAbbreviations, l.eraAbbreviations);
		
		b = b && Arrays.equals(getAbbreviatedDayNames(), l.getAbbreviatedDayNames()) &&
			Arrays.equals(getGenitiveMonthNames(), l.getGenitiveMonthNames()) &&
			Arrays.equals(getAbbreviatedMonthNames(), l.getAbbreviatedMonthNames()) &&
			Arrays.equals(getDayNames(), l.getDayNames()) &&
			Arrays.equals(getMonthGenitiveNames(), l.getMonthGenitiveNames()) &&
			Arrays.equals(getMonthNames(), l.getMonthNames()) &&
			Arrays.equals(getShortestDayNames(), l.getShortestDayNames());
		
		b = b && StringUtils2.equalsSafe(getAmDesignator(), l.getAmDesignator()) &&
			StringUtils2.equalsSafe(getPmDesignator(), l.getPmDesignator()) &&
			StringUtils2.equalsSafe(getDateSeparator(), l.getDateSeparator()) &&
			StringUtils2.equalsSafe(getTimeSeparator(), l.getTimeSeparator());
		
		b = b && StringUtils2.equalsSafe(getFullDateTimePattern(), l.getFullDateTimePattern()) &&
			StringUtils2.equalsSafe(getLongDatePattern(), l.getLongDatePattern()) &&
			StringUtils2.equalsSafe(getLongTimePattern(), l.getLongTimePattern()) &&
			StringUtils2.equalsSafe(getShortDatePattern(), l.getShortDatePattern()) &&
			StringUtils2.equalsSafe(getShortTimePattern(), l.getShortTimePattern()) &&
			StringUtils2.equalsSafe(getRfc1123Pattern(), l.getRfc1123Pattern()) &&
			StringUtils2.equalsSafe(getUniversalSortablePattern(), l.getUniversalSortablePattern()) &&
			StringUtils2.equalsSafe(getSortableDateTimePattern(), l.getSortableDateTimePattern()) &&
			StringUtils2.equalsSafe(getMonthDayPattern(), l.getMonthDayPattern()) &&
			StringUtils2.equalsSafe(getYearMonthPattern(), l.getYearMonthPattern());
		
		b = b && Arrays.equals(getStandAloneMonthNames(), l.getStandAloneMonthNames());	
		
		return b;
	}
	
	@Override
	public final int hashCode()
	{
		int hash = 0;
		
		// Leaves out readOnly, calendar, the pattern arrays and alternateNames, none of which
		// equals() compares, so equal instances hash alike.
		hash = 31 * hash;
		hash = 31 * hash + (amDesignator != null ? amDesignator.hashCode() : 0);
		hash = 31 * hash + (pmDesignator != null ? pmDesignator.hashCode() : 0);
		hash = 31 * hash + (dateSeparator != null ? dateSeparator.hashCode() : 0);
		hash = 31 * hash + (timeSeparator != null ? timeSeparator.hashCode() : 0);
		hash = 31 * hash + (shortDatePattern != null ? shortDatePattern.hashCode() : 0);
		hash = 31 * hash + (longDatePattern != null ? longDatePattern.hashCode() : 0);
		hash = 31 * hash + (shortTimePattern != null ? shortTimePattern.hashCode() : 0);
		hash = 31 * hash + (longTimePattern != null ? longTimePattern.hashCode() : 0);
		hash = 31 * hash + (monthDayPattern != null ? monthDayPattern.hashCode() : 0);
		hash = 31 * hash + (yearMonthPattern != null ? yearMonthPattern.hashCode() : 0);
		hash = 31 * hash + (fullDateTimePattern != null ? fullDateTimePattern.hashCode() : 0);
		hash = 31 * hash + (rfc1123Pattern != null ? rfc1123Pattern.hashCode() : 0);
		hash = 31 * hash + (sortableDateTimePattern != null ? sortableDateTimePattern.hashCode() : 0);
		hash = 31 * hash + (universalSortablePattern != null ? universalSortablePattern.hashCode() : 0);
		// The int fields are added as they are; for example, firstDayOfWeek 1 adds 1 at this step
		// before the next multiply.
		hash = 31 * hash + (firstDayOfWeek);
		hash = 31 * hash;
		hash = 31 * hash + (calendarId);
		// Reads the fields directly, while equals goes through copying getters. Both see the same
		// element values, so equal instances give equal hashes.
		hash = 31 * hash + (abbreviatedDayNames != null ? Arrays.hashCode(abbreviatedDayNames) : 0);
		hash = 31 * hash + (dayNames != null ? Arrays.hashCode(dayNames) : 0);
		hash = 31 * hash + (monthNames != null ? Arrays.hashCode(monthNames) : 0);
		hash = 31 * hash + (abbreviatedMonthNames != null ? Arrays.hashCode(abbreviatedMonthNames) : 0);
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash + (shortestDayNames != null ? Arrays.hashCode(shortestDayNames) : 0);
		// unused slots that only contribute a zero term
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		// calendarEra is hashed here, matching its comparison at the start of equals.
		hash = 31 * hash + (calendarEra);
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash + (eraNames != null ? Arrays.hashCode(eraNames) : 0);
		hash = 31 * hash + (eraAbbreviations != null ? Arrays.hashCode(eraAbbreviations) : 0);
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash + (monthGenitiveNames != null ? Arrays.hashCode(monthGenitiveNames) : 0);
		hash = 31 * hash + (genitiveMonthNames != null ? Arrays.hashCode(genitiveMonthNames) : 0);
		hash = 31 * hash;
		hash = 31 * hash;
		hash = 31 * hash + (standAloneMonthNames != null ? Arrays.hashCode(standAloneMonthNames) : 0);
		hash = 31 * hash;
		
		return hash;
	}
	
	public final String getRfc1123Pattern()
	{
		return rfc1123Pattern;
	}
	
	public final String getUniversalSortablePattern()
	{
		return universalSortablePattern;
	}
	
	public final int getCalendarId()
	{
		return calendarId;
	}

	public final void setRfc1123Pattern(String rfc1123Pattern)
	{
		this.rfc1123Pattern = rfc1123Pattern;
	}
	
	/**
	 * Accepts 1 to 13 and subtracts one for the index. Month 1 gives "Jan" with the defaults, and
	 * month 13 gives the thirteenth slot, "" with the defaults. Zero or negative values, and
	 * values above 13, raise ArgumentOutOfRangeException.
	 */
	public final String getAbbreviatedMonthName(int month)
	{
		if (month <= 0 || month > 13)
		{
			throw new ArgumentOutOfRangeException();
		}
		
		return abbreviatedMonthNames[month - 1];
	}

	/**
	 * Same 1-to-13 range and index shift as getAbbreviatedMonthName, read from the full names.
	 */
	public final String getMonthName(int month)
	{
		if (month <= 0 || month > 13)
		{
			throw new ArgumentOutOfRangeException();
		}
		
		return monthNames[month - 1];
	}
	
	public final String getDayName(int day)
	{
		if (day < 0 || day > 6)
		{
			throw new ArgumentOutOfRangeException();
		}
		
		return dayNames[day];
	}

	/**
	 * A null or empty argument installs a single default name rather than leaving the field empty.
	 * Otherwise the argument is copied.
	 */
	public final void setEraNames(String[] eraNames)
	{
		if (eraNames == null || eraNames.length <= 0)
		{
			this.eraNames = new String[] { "A.D." };
		}
		else
		{
			this.eraNames = copyArray(eraNames);
		}
	}
	
	/**
	 * Same fallback as setEraNames, with a one-element abbreviation array.
	 */
	public final void setEraAbbreviations(String[] eraAbbreviations)
	{
		if (eraAbbreviations == null || eraAbbreviations.length <= 0)
		{
			this.eraAbbreviations = new String[] { "AD" };
		}
		else
		{
			this.eraAbbreviations = copyArray(eraAbbreviations);
		}
	}
	
	public final void setCalendarId(int value)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		calendarId = value;
	}
	
	public final void setShortTimePattern(String shortTimePattern)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (shortTimePattern == null)
		{
			throw new ArgumentNullException();
		}
		
		this.shortTimePattern = shortTimePattern;
	}
	
	public final void setStandAloneMonthNames(String[] value)
	{
		this.standAloneMonthNames = value;
	}
	
	public final void setTimeSeparator(String timeSeparator)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (timeSeparator == null)
		{
			throw new ArgumentNullException();
		}
		
		this.timeSeparator = timeSeparator;
	}
	
	public final void setYearMonthPattern(String yearMonthPattern)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (yearMonthPattern == null)
		{
			throw new ArgumentNullException();
		}
		
		this.yearMonthPattern = yearMonthPattern;
	}
	
	public final void setLongDatePattern(String longDatePattern)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (longDatePattern == null)
		{
			throw new ArgumentNullException();
		}
		
		this.longDatePattern = longDatePattern;
	}

	/**
	 * Validated by checkDayNames, then copied so the caller's array is not kept.
	 */
	public final void setDayNames(String[] value)
	{
		checkDayNames(value);
		dayNames = copyArray(value);
	}
	
	public final String getShortTimePattern()
	{
		return shortTimePattern;
	}
	
	public final void setUniversalSortablePattern(String universalSortablePattern)
	{
		this.universalSortablePattern = universalSortablePattern;
	}
	
	public final void setAbbreviatedDayNames(String[] abbreviatedDayNames)
	{
		checkDayNames(abbreviatedDayNames);
		this.abbreviatedDayNames = copyArray(abbreviatedDayNames);
	}

	public final void setLongTimePattern(String longTimePattern)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (longTimePattern == null)
		{
			throw new ArgumentNullException();
		}
		
		this.longTimePattern = longTimePattern;
	}
	
	/**
	 * Validated by checkMonthNames, then copied so the caller's array is not kept.
	 */
	public final void setAbbreviatedMonthNames(String[] abbreviatedMonthNames)
	{
		checkMonthNames(abbreviatedMonthNames);
		this.abbreviatedMonthNames = copyArray(abbreviatedMonthNames);
	}

	/**
	 * Copies the array that abbreviatedDayNamesInternal returns; the Internal accessor itself
	 * hands out the stored array, not a copy.
	 */
	public final String[] getAbbreviatedDayNames()
	{
		return copyArray(abbreviatedDayNamesInternal());
	}
	
	/**
	 * Helper method that returns the internal array of abbreviated day names
	 */
	public final String[] abbreviatedDayNamesInternal()
	{
		return abbreviatedDayNames;
	}

	public final String getTimeSeparator()
	{
		return timeSeparator;
	}

	public final String[] getMonthNames()
	{
		return copyArray(monthNamesInternal());
	}
	
	public final String getAmDesignator()
	{
		return amDesignator;
	}
	
	public final String getPmDesignator()
	{
		return pmDesignator;
	}

	public final void setMonthDayPattern(String monthDayPattern)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (monthDayPattern == null)
		{
			throw new ArgumentNullException();
		}
		
		this.monthDayPattern = monthDayPattern;
	}
	
	public final void setAmDesignator(String amDesignator)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (amDesignator == null)
		{
			throw new ArgumentNullException();
		}
		
		this.amDesignator = amDesignator;
	}

	/**
	 * Every standard date and time pattern of this format, the ones a parse without an explicit
	 * format tries in turn.
	 */
	public final String[] getDateFormats()
	{
		return new String[] {getShortDatePattern(), getLongDatePattern(), getFullDateTimePattern(), getMonthDayPattern(),
				getRoundTripPattern(), getRfc1123Pattern(), getSortableDateTimePattern(), getShortTimePattern(),
				getLongTimePattern(), getUniversalSortablePattern(), getYearMonthPattern()};
	}

	public final String[] getDayNames()
	{
		return copyArray(dayNamesInternal());
	}

	public final void setGenitiveMonthNames(String[] genitiveMonthNames)
	{
		checkMonthNames(genitiveMonthNames);
		this.genitiveMonthNames = genitiveMonthNames;
	}
	
	public final String getIso8601Pattern()
	{
		return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
	}

	public final String getYearMonthPattern()
	{
		return yearMonthPattern;
	}
	
	@Override
	public final Object copy()
	{
		// A new instance is writable, so every setter below passes its read-only check whatever
		// state the source is in.
		EncodingSourceBase l = new EncodingSourceBase(false);
		
		l.setCalendarId(getCalendarId());
		l.setFirstDayOfWeek(getFirstDayOfWeek());
		
		// The null test matters: setEraNames turns null into a default one-element array, so
		// passing null through would make the copy differ from the source.
		if (eraNames != null)
		{
			l.setEraNames(eraNames);
		}
		if (eraAbbreviations != null)
		{
			l.setEraAbbreviations(eraAbbreviations);
		}
		
		// The getters already return copies and several setters copy again. The validating setters
		// still check length and null elements, so a source holding invalid arrays would make copy
		// throw here.
		l.setAbbreviatedDayNames(getAbbreviatedDayNames());
		l.setGenitiveMonthNames(getGenitiveMonthNames());
		l.setAbbreviatedMonthNames(getAbbreviatedMonthNames());
        l.setDayNames(getDayNames());
		l.setMonthGenitiveNames(getMonthGenitiveNames());
		l.setMonthNames(getMonthNames());
        l.setShortestDayNames(getShortestDayNames());
		
		l.setAmDesignator(getAmDesignator());
		l.setPmDesignator(getPmDesignator());
		
		l.setDateSeparator(getDateSeparator());
		l.setTimeSeparator(getTimeSeparator());
		
		l.setFullDateTimePattern(getFullDateTimePattern());
		
		l.setLongDatePattern(getLongDatePattern());
		l.setLongTimePattern(getLongTimePattern());
		l.setShortDatePattern(getShortDatePattern());
		l.setShortTimePattern(getShortTimePattern());
		l.setRfc1123Pattern(getRfc1123Pattern());
		
		l.setUniversalSortablePattern(getUniversalSortablePattern());
		l.setSortableDateTimePattern(getSortableDateTimePattern());
		
		l.setMonthDayPattern(getMonthDayPattern());
	    l.setYearMonthPattern(getYearMonthPattern());
	    l.setStandAloneMonthNames(getStandAloneMonthNames());
	    
	    if (alternateNames != null)
	    {
	    	// The map itself is new, but its String[] values are the same array objects the source
	    	// holds.
	    	l.setAlternateNames(new HashMap<Character, String[]>(this.alternateNames));
	    }
	    
	    l.setCalendarEra(getCalendarEra());
	    // getCalendar resolves the source's calendar first if none is cached, and the copy shares
	    // that calendar object.
	    l.setCalendar(getCalendar());
	    
	    // Keeps the copy writable even when the source is read-only; asReadOnly sets the flag
	    // after this returns.
	    l.readOnly = false;
	    
	    return l;
	}
	
	/**
	 * Like the other checked setters, the read-only test comes before the null test, so a
	 * read-only instance reports InvalidStateException first.
	 */
	public final void setDateSeparator(String dateSeparator)
	{
		if (isReadOnly())
		{
			throw new InvalidStateException(readOnlyMessage);
		}
		
		if (dateSeparator == null)
		{
			throw new ArgumentNullException();
		}
		
		this.dateSeparator = dateSeparator;
	}
	
	public final int getFirstDayOfWeek()
	{
		return firstDayOfWeek;
	}
}
