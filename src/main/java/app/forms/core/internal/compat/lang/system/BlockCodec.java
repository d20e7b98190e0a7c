/*
 * Represents a calendar date and time as a 62-bit tick count with a two-bit kind packed above it,
 * and provides Gregorian construction, field extraction, arithmetic, comparison, kind conversion
 * through the JVM default time zone, formatting and culture-aware parsing. Construction validates
 * components in dateToTicks and timeToTicks, and getDatePart reverses that arithmetic to recover
 * year, month and day. Parsing runs either through parse and parseWithStyle into tryParseFormats,
 * which picks candidate pattern lists from the culture's field order, or through the exact entry
 * points into tryParseWithFormatsInternal. Both paths end in parseFormatPattern, which matches one
 * pattern, optionally followed by an alternative part, against the text. Results travel back
 * through one-element arrays and are written into existing instances with copyTo, which refuses to
 * overwrite the shared MinValue and MaxValue; comparison, equality and hashing read only the
 * ticks, never the kind.
 */
package app.forms.core.internal.compat.lang.system;

import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.lib.clr.system.globalization.Calendar2;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.platform.system.runtime.globalization.EncodingSourceBase;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.Formatter2;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.DatePatternUtils;
import app.forms.common.runtime.interop.system.core.CharCategory;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Date and time value stored as a tick count (100-nanosecond intervals since 1 Jan 0001) with the
 * kind kept in the two highest bits.
 */
public final class BlockCodec extends BaseValueSupplier<BlockCodec> implements Formatter2,Comparable{
	/**
	 * Shared lower bound with tick 0 and kind 0. copyTo overwrites its target, so this instance is
	 * registered in knownReadOnly: it may serve as a source but never as a destination.
	 */
	public static final BlockCodec	MinValue		= new BlockCodec(0L, 0L);

	// Represent the largest possible DateTime object.
	public static final BlockCodec	MaxValue		= new BlockCodec(3155378975999999999L, 0L);

	/**
	 * Cumulative days before each month in a common year. Entry m is the day count before month
	 * m+1, so entry m minus entry m-1 is the length of month m; for example 59 - 31 = 28 for
	 * February.
	 */
	private static final int[]		DaysToMonth365	= new int[] { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };

	/**
	 * Leap-year counterpart of DaysToMonth365. From March on each entry is one larger, so February
	 * gives 60 - 31 = 29.
	 */
	private static final int[]		DaysToMonth366	= new int[] { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366 };

	/**
	 * The low 62 bits hold the tick count and the top two bits hold the kind (0, 1 or 2 as passed
	 * to the constructors). ticksValue and kindBits split the word, and every comparison, equality
	 * test and hash uses the ticks alone.
	 */
	private long					dateData;

	private Locale					locale			= Locale.getDefault();

	private char[]					formatChars		= new char[] { 'd', 'D', 'f', 'F', 'g', 'G', 'm', 'M', 'o', 'O', 'r', 'R', 's', 't', 'T', 'u', 'U', 'y', 'Y' };

	public static final long		localMinValue	= -62135769599766L - TimeZone.getDefault().getOffset(BlockCodec.localMinValue);

	/**
	 * Membership is tested by identity rather than equals. Because equals compares only ticks, an
	 * ordinary set would refuse copyTo into any value that merely held tick 0 or the maximum tick.
	 */
	private static final Set<BlockCodec> knownReadOnly = Collections.newSetFromMap(new IdentityHashMap<BlockCodec, Boolean>());

	static {
		knownReadOnly.addAll(Arrays.asList(new BlockCodec[] { MinValue, MaxValue }));
	}

	/**
	 * Initializes a new instance to a specified number of ticks.
	 *
	 * @param ticks
	 *        A date and time expressed in the number of 100 nanosecond intervals that have elapsed since
	 *        1 Jan 0001 00:00:00.000.
	 * @exception ArgumentOutOfRangeException
	 *            ticks is less than the min value or greater than the max value.
	 */
	public BlockCodec(long ticks) {
		// The upper bound is MaxValue's tick count, so every accepted value fits in the 62 tick
		// bits and leaves the kind bits clear.
		if (ticks < 0L || ticks > 3155378975999999999L) {
			throw new ArgumentOutOfRangeException("ticks", "Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
		}
		dateData = ticks;
	}

	public BlockCodec(long ticks, long kind) {
		if (ticks < 0L || ticks > 3155378975999999999L) {
			throw new ArgumentOutOfRangeException("ticks", "Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
		}
		if (kind < 0L || kind > 2L) {
			throw new ArgumentException("Invalid DateTimeKind value.");
		}
		// Kind 1 sets bit 62 and kind 2 sets bit 63. The range checks above ensure that the OR
		// cannot disturb the tick bits.
		dateData = (ticks | (kind << 62));
	}

	public BlockCodec(int year, int month, int day) {
		// dateToTicks validates year, month and day, and the kind stays 0.
		dateData = dateToTicks(year, month, day);
	}

	public BlockCodec(int year, int month, int day, int hour, int minute, int second) {
		// Date and time are validated separately, so an impossible day such as the 30th of
		// February throws in dateToTicks before any time is added.
		dateData = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
	}

	public BlockCodec(int year, int month, int day, int hour, int minute, int second, long kind) {
		// Components are validated before the kind, so an invalid date throws out-of-range even
		// when the kind is also invalid.
		long ticks = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
		if (kind < 0L || kind > 2L) {
			throw new ArgumentException("Invalid DateTimeKind value.");
		}
		dateData = (ticks | (kind << 62));
	}

	public BlockCodec(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		long ticks2 = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
		if (millisecond < 0 || millisecond >= 1000) {
			throw new ArgumentOutOfRangeException("millisecond");
		}
		// Each millisecond is 10000 ticks, so 250 ms adds 2500000. The sum is range-checked again
		// before it is stored.
		long ticks = ticks2 + millisecond * 10000L;
		if (ticks < 0L || ticks > 3155378975999999999L) {
			throw new ArgumentException("Arg_DateTimeRange");
		}
		dateData = ticks;
	}

	public BlockCodec(int year, int month, int day, int hour, int minute, int second, int millisecond, Calendar2 calendar) {
		if (calendar == null) {
			throw new ArgumentNullException("calendar");
		}
		// The calendar converts its own components to ticks with milliseconds passed as 0.
		// Milliseconds are added afterwards under the same checks as the Gregorian constructor.
		long ticks2 = calendar.toDateTime(year, month, day, hour, minute, second, 0, 0).getTicks();
		if (millisecond < 0 || millisecond >= 1000) {
			throw new ArgumentOutOfRangeException("millisecond");
		}
		long ticks = ticks2 + millisecond * 10000L;
		if (ticks < 0L || ticks > 3155378975999999999L) {
			throw new ArgumentException("Arg_DateTimeRange");
		}
		dateData = ticks;
	}

	public BlockCodec() {
		// Holds the same ticks and kind as MinValue but is a separate, writable instance, which is
		// why the parse routines allocate their results with it.
		dateData = 0L;
	}

	/**
	 * A null t1 is never after anything, while a non-null t1 is after a null t2. Only ticks are
	 * compared, so the kinds are ignored.
	 */
	public static boolean isAfter(BlockCodec t1, BlockCodec t2) {
		if (t1 != null) {
			if (t2 == null || t1.ticksValue() > t2.ticksValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null t1 counts as before everything, including a null t2, whereas a non-null t1 is never
	 * before a null t2.
	 */
	public static boolean isBefore(BlockCodec t1, BlockCodec t2) {
		if (t1 == null) {
			return true;
		}
		if (t2 != null) {
			if (t1.ticksValue() < t2.ticksValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Culture-driven fallback parse. result[0] must be a writable instance because failures copy
	 * MinValue into it; offset[0] receives the parsed offset, and exception[0] receives a
	 * FormatException only when throwOnFail is set. The stages run in order and the first success
	 * returns.
	 */
	static boolean tryParseFormats(String s, ValueProvider provider, int style, BlockCodec[] result, EmfPlusIntArrayCodec[] offset, boolean throwOnFail,
			RuntimeException[] exception) {
		// The offset is reset first, so a failure leaves a zero offset rather than whatever the
		// caller passed in.
		offset[0] = new EmfPlusIntArrayCodec(0L, TimeSpan.Zero.copy());
		if (s == null || s.length() == 0) {
			if (throwOnFail) {
				exception[0] = new FormatException("String was not recognized as a valid DateTime.");
			}
			// result[0] is overwritten in place, so it must not be MinValue itself, or copyTo
			// throws.
			MinValue.copyTo(result[0]);
			return false;
		}
		// A null provider falls back to the current culture.
		EncodingSourceBase info = EncodingSourceBase.getInstance(((provider == null) ? CharsetUtil.getCurrentCulture() : provider));
		String[] formats = null;
		// The positions of day, month and year in the culture's short date pattern choose the
		// candidate list. For example, "M/d/yyyy" gives m=0, d=2, y=4 and selects formatsYmdE;
		// "dd.MM.yyyy" selects formatsYmdD; "yyyy-MM-dd" selects formatsYmdB.
		int dpos = info.getShortDatePattern().indexOf('d');
		int mpos = info.getShortDatePattern().indexOf('M');
		int ypos = info.getShortDatePattern().indexOf('y');
		// A pattern missing any of the three fields falls back to formatsYmdA, as do the orders
		// that the branches below send to the same list.
		if (dpos == -1 || mpos == -1 || ypos == -1) {
			formats = formatsYmdA;
		}
		else if (ypos < mpos) {
			if (mpos < dpos) {
				formats = formatsYmdB;
			}
			else if (ypos < dpos) {
				formats = formatsYmdC;
			}
			else {
				formats = formatsYmdA;
			}
		}
		else if (dpos < mpos) {
			formats = formatsYmdD;
		}
		else if (dpos < ypos) {
			formats = formatsYmdE;
		}
		else {
			formats = formatsYmdA;
		}
		if (formats == null) {
			MinValue.copyTo(result[0]);
			return false;
		}
		boolean longYear = false;
		// First stage: each date format is tried alone. When it matches but text remains at a
		// field boundary, the same format is retried with each time format as its alternative
		// part, for example "yyyy/M/d" followed by "H:m:s".
		for (int i = 0; i < formats.length; i++) {
			String format = formats[i];
			// flag is fresh for each format, so dateOnly reflects only the latest attempt, while
			// longYear is carried across attempts through longYearRef.
			boolean[] flag = new boolean[] { false };
			boolean[] longYearRef = new boolean[] { longYear };
			// An empty alternative still turns on alternative mode. In that mode AM/PM
			// designators, day names, a 'Z' or "GMT" marker, whitespace and commas are absorbed
			// before and after the date.
			boolean flag2 = parseFormatPattern(s, format, "", false, result, offset, info, style, flag, longYearRef);
			boolean dateOnly = flag[0];
			longYear = longYearRef[0];
			if (flag2) {
				return true;
			}
			if (dateOnly) {
				for (int j = 0; j < timeFormats.length; j++) {
					flag[0] = dateOnly;
					longYearRef[0] = longYear;
					boolean matched = parseFormatPattern(s, format, timeFormats[j], false, result, offset, info, style, flag, longYearRef);
					dateOnly = flag[0];
					longYear = longYearRef[0];
					if (matched) {
						return true;
					}
				}
			}
		}
		// Second stage, driven by the long date pattern: day before month selects formatsMdB,
		// otherwise formatsMdA.
		dpos = info.getLongDatePattern().indexOf('d');
		mpos = info.getLongDatePattern().indexOf('M');
		String[] array2 = null;
		if (dpos != -1 && mpos != -1) {
			if (dpos < mpos) {
				array2 = formatsMdB;
			}
			else {
				array2 = formatsMdA;
			}
			for (int k = 0; k < array2.length; k++) {
				boolean[] flag = new boolean[] { false };
				boolean[] longYearRef = new boolean[] { longYear };
				boolean flag3 = parseFormatPattern(s, array2[k], "", false, result, offset, info, style, flag, longYearRef);
				longYear = longYearRef[0];
				if (flag3) {
					return true;
				}
			}
			// Third stage: a time format comes first. When text remains, it is retried followed by
			// each month-day format, then by each first-stage date format that does not end in the
			// literal 'T'.
			for (int l = 0; l < timeFormats.length; l++) {
				String timeFormat = timeFormats[l];
				boolean[] flag = new boolean[] { false };
				boolean[] longYearRef = new boolean[] { longYear };
				boolean flag4 = parseFormatPattern(s, timeFormat, "", false, result, offset, info, style, flag, longYearRef);
				boolean dateOnly = flag[0];
				longYear = longYearRef[0];
				if (flag4) {
					return true;
				}
				if (dateOnly) {
					for (int i = 0; i < array2.length; i++) {
						flag[0] = dateOnly;
						longYearRef[0] = longYear;
						boolean matched = parseFormatPattern(s, timeFormat, array2[i], false, result, offset, info, style, flag, longYearRef);
						dateOnly = flag[0];
						longYear = longYearRef[0];
						if (matched) {
							return true;
						}
					}
					for (int k = 0; k < formats.length; k++) {
						String dateFormat = formats[k];
						// Formats ending in 'T' expect a time to follow the date, so they cannot
						// be placed after a time.
						if (dateFormat.charAt(dateFormat.length() - 1) != 'T') {
							flag[0] = dateOnly;
							longYearRef[0] = longYear;
							boolean matched = parseFormatPattern(s, timeFormat, dateFormat, false, result, offset, info, style, flag, longYearRef);
							dateOnly = flag[0];
							longYear = longYearRef[0];
							if (matched) {
								return true;
							}
						}
					}
				}
			}
			boolean[] longYearRef = new boolean[] { longYear };
			// Last resort: the culture's own date patterns, parsed non-exactly and without an
			// alternative part.
			if (tryParseWithFormatsInternal(s, info.getDateFormats(), info, style, result, false, longYearRef, throwOnFail, exception)) {
				return true;
			}
			if (!throwOnFail) {
				return false;
			}
			exception[0] = new FormatException("String was not recognized as a valid DateTime.");
		}
		else {
			// When the long date pattern lacks either a day or a month, neither the time-first
			// stage nor the culture-pattern stage is attempted.
			MinValue.copyTo(result[0]);
			if (throwOnFail) {
				exception[0] = new FormatException(StringUtils2.format("Order of month and date is not defined by {0}", info.getLongDatePattern()));
			}
		}
		return false;
	}

	/**
	 * Delegates to tryParseFormats with throwOnFail set and rethrows the exception it stored, so a
	 * failed parse throws instead of returning MinValue.
	 */
	public static BlockCodec parseWithStyle(String s, ValueProvider provider, int styles) {
		if (s == null) {
			throw new ArgumentNullException("s");
		}
		BlockCodec result = new BlockCodec();
		EmfPlusIntArrayCodec offset = new EmfPlusIntArrayCodec();
		BlockCodec[] resulta = new BlockCodec[] { result };
		EmfPlusIntArrayCodec[] offseta = new EmfPlusIntArrayCodec[] { offset };
		RuntimeException[] objs = new RuntimeException[] { null };
		boolean flag = !tryParseFormats(s, provider, styles, resulta, offseta, true, objs);
		// tryParseFormats may replace the array slots, so their contents are copied back into the
		// locals that are returned.
		resulta[0].copyTo(result);
		offseta[0].copyInto(offset);
		RuntimeException ex2 = objs[0];
		if (flag) {
			throw ex2;
		}
		return result;
	}

	/**
	 * Only ticks are subtracted and the kinds are ignored. For example, one day minus tick 0 gives
	 * 864000000000 ticks.
	 */
	public static TimeSpan subtract(BlockCodec d, BlockCodec d2) {
		return new TimeSpan(d.getTicks() - d2.getTicks());
	}

	public static boolean isSameInstant(BlockCodec t1, BlockCodec t2) {
		return compareTicks(t1, t2) == 0;
	}

	public static boolean isNotEqual(BlockCodec t1, BlockCodec t2) {
		return !isSameInstant(t1, t2);
	}

	private long ticksValue() {
		// The mask clears the two kind bits and leaves only the tick count.
		return (dateData & 0x3FFFFFFFFFFFFFFFL);
	}

	public static BlockCodec parseExact(String s, String format, ValueProvider provider) {
		return parseFormat(s, format, provider, 0);
	}

	/**
	 * The day count from 1 January of year 1 is 365 per prior year, plus Gregorian leap days
	 * (every fourth year, minus centuries, plus every fourth century), plus the days before the
	 * month and the day offset. For 1 February of year 1 this gives 0 + 31 + 0 = 31 days.
	 */
	private static long dateToTicks(int year, int month, int day) {
		if (year <= 0 || year > 9999) {
			throw new ArgumentOutOfRangeException("Year, Month, and Day parameters describe an un-representable DateTime.");
		}
		if (month <= 0 || month > 12) {
			throw new ArgumentOutOfRangeException("Year, Month, and Day parameters describe an un-representable DateTime.");
		}
		int[] array = (BlockCodec.isLeapYear(year)) ? BlockCodec.DaysToMonth366 : BlockCodec.DaysToMonth365;
		// Month length comes from the table difference, so the 29th of February passes only in a
		// leap year.
		if (day <= 0 || day > array[month] - array[month - 1]) {
			throw new ArgumentOutOfRangeException("Year, Month, and Day parameters describe an un-representable DateTime.");
		}
		int num = year - 1;
		int num2 = num * 365 + num / 4 - num / 100 + num / 400 + array[month - 1] + day - 1;
		// The day count is an int, but the multiplication runs in long because 86400000L is long,
		// so dates up to year 9999 cannot overflow.
		return num2 * 86400000L * 10000L;
	}

	private static long timeToTicks(int hour, int minute, int second) {
		if (hour < 0 || hour >= 24) {
			throw new ArgumentOutOfRangeException("Hour, Minute, and Second parameters describe an un-representable DateTime.");
		}
		if (minute < 0 || minute >= 60) {
			throw new ArgumentOutOfRangeException("Hour, Minute, and Second parameters describe an un-representable DateTime.");
		}
		if (second < 0 || second >= 60) {
			throw new ArgumentOutOfRangeException("Hour, Minute, and Second parameters describe an un-representable DateTime.");
		}
		// Each field is checked before the TimeSpan is built, so 24:00:00 is rejected instead of
		// rolling over to the next day.
		return new TimeSpan(hour, minute, second).getTicks();
	}

	/**
	 * java to DateTime conversion
	 *
	 * @param date java date
	 * @return BlockCodec
	 */
	public static BlockCodec fromJavaDate(Date date) {
		// Null maps to a new value with tick 0 and kind 0 instead of throwing.
		if (date == null) {
			return new BlockCodec();
		}
		// Fields are read in the JVM default time zone, so the result is that zone's wall-clock
		// time with millisecond precision and kind 0.
		Calendar gc = new GregorianCalendar();
		gc.setTime(date);
		return new BlockCodec(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DAY_OF_MONTH), gc.get(Calendar.HOUR_OF_DAY),
				gc.get(Calendar.MINUTE), gc.get(Calendar.SECOND), gc.get(Calendar.MILLISECOND));
	}

	private static String[]	formatsYmdA		= new String[] { "yyyy/M/dT", "yyyy/M/d", "M/yyyy/dT", "M/yyyy/d", "yyyy'年'M'月'd'日", "yyyy'-'M'-'dT",
			"yyyy'-'M'-'d" };

	private static String[]	formatsYmdB		= new String[] { "yyyy/M/dT", "M/yyyy/dT", "yyyy'年'M'月'd'日", "yyyy/MMMM/d", "yyyy/d/MMM", "MMMM/d/yyyy",
			"d/MMM/yyyy", "MMMM/yyyy/d", "d/yyyy/MMM", "yy/MMMM/d", "yy/d/MMM", "MMM/yy/d" };

	private static String[]	formatsYmdC		= new String[] { "yyyy/M/dT", "M/yyyy/dT", "yyyy'年'M'月'd'日", "yyyy/d/MMMM", "yyyy/MMM/d", "d/MMMM/yyyy",
			"dd/MMM/yy", "MMM/d/yyyy", "d/yyyy/MMMM", "MMM/yyyy/d", "yy/d/M" };

	private static String[]	formatsYmdD		= new String[] { "yyyy/M/dT", "M/yyyy/dT", "yyyy'年'M'月'd'日", "yyyy/MMMM/d", "yyyy/d/MMM", "d/MMMM/yyyy",
			"MMM/d/yyyy", "MMMM/yyyy/d", "d/yyyy/MMM", "d/MMMM/yy", "yy/MMM/d", "d/yy/MMM", "yy/d/MMM", "MMM/d/yy", "MMM/yy/d" };

	private static String[]	formatsYmdE		= new String[] { "yyyy/M/dT", "M/yyyy/dT", "yyyy'年'M'月'd'日", "yyyy/MMMM/d", "yyyy/d/MMM", "MMMM/d/yyyy",
			"d/MMM/yyyy", "MMMM/yyyy/d", "d/yyyy/MMM", "MMMM/d/yy", "MMM/yy/d", "d/MMM/yy", "dd/MMM/yy", "yy/MMM/d", "d/yy/MMM", "yy/d/MMM" };

	private static String[]	timeFormats		= new String[] { "H:m:s.fff zzz", "H:m:s.fffffffzzz", "H:m:s.fffffff", "H:m:s.ffffff", "H:m:s.ffffffzzz",
			"H:m:s.fffff", "H:m:s.ffff", "H:m:s.fff", "H:m:s.ff", "H:m:s.f", "H:m:s tt zzz", "H:m:szzz", "H:m:s", "H:mzzz", "H:m", "H tt", "H'時'm'分's'秒'" };

	private static String[]	formatsMdA		= new String[] { "MMMM/d", "d/MMM", "yyyy/MMMM" };

	private static String[]	formatsMdB		= new String[] { "d/MMMM", "MMM/yy", "yyyy/MMMM" };

	/**
	 * Compares len characters of str at pos with substr under the invariant culture; a len of 0 or
	 * less means the whole of substr. matchlen[0] receives the matched length or -1, and running
	 * past the end of str is a failure rather than an exception.
	 */
	private static boolean matchSubstring(String str, int pos, int len, String substr, int[] matchlen) {
		if (len <= 0) {
			len = substr.length();
		}
		if (pos + len > str.length()) {
			matchlen[0] = -1;
			return false;
		}
		if (StringUtils2.compareWithCulture(str, pos, substr, 0, len, true, CharsetUtil.getInvariantCulture()) != 0) {
			matchlen[0] = -1;
			return false;
		}
		matchlen[0] = len;
		return true;
	}

	private static boolean isLetterAt(String str, int pos) {
		// Bounds-checked, so probing just past the end of the text returns false.
		return pos < str.length() && Character.isLetter(str.charAt(pos));
	}

	private static boolean matchTimeSeparator(String str, int pos, EncodingSourceBase info, boolean trySep, int[] match) {
		// The culture's time separator is tried first. When trySep is false (the non-exact case at
		// the call sites), a plain ':' is accepted as well.
		return matchSubstring(str, pos, 0, info.getTimeSeparator(), match) || (!trySep && matchSubstring(str, pos, 0, ":", match));
	}

	// Matches a date separator: any single character that is no time separator, digit or letter.
	private static boolean matchZoneOrSign(String str, int pos, EncodingSourceBase info, boolean fixedLen, int[] match) {
		match[0] = -1;
		// In exact mode only a literal '/' in the text can act as a separator.
		if (fixedLen && str.charAt(pos) != '/') {
			return false;
		}
		// matchTimeSeparator may write its own length into match, so a successful separator match
		// sets the length back to 1 below.
		if (!matchTimeSeparator(str, pos, info, fixedLen, match) && !Character.isDigit(str.charAt(pos)) && !Character.isLetter(str.charAt(pos))) {
			match[0] = 1;
			return true;
		}
		return false;
	}

	// Matches an AM/PM designator; zone[0] receives 0 for AM and 1 for PM.
	private static boolean matchZoneName(String str, int pos, int maxlen, EncodingSourceBase info, boolean fixedLen, int[] match, int[] zone) {
		match[0] = -1;
		// A zone[0] other than -1 means a designator was already read, so a second AM/PM fails.
		if (zone[0] != -1) {
			return false;
		}
		// With no letter at pos, the match succeeds with length 0 only when the culture's AM
		// designator is empty, and AM is recorded only in exact mode.
		if (!isLetterAt(str, pos)) {
			if (!"".equals(info.getAmDesignator())) {
				return false;
			}
			if (fixedLen) {
				zone[0] = 0;
			}
			match[0] = 0;
			return true;
		}
		EncodingSourceBase dtf = EncodingSourceBase.getInvariantInfo();
		// PM is tried before AM. The invariant designators are tried only in non-exact mode, and
		// the culture PM designator only when it is not empty.
		if (!fixedLen && matchSubstring(str, pos, maxlen, dtf.getPmDesignator(), match)
				|| !"".equals(info.getPmDesignator()) && matchSubstring(str, pos, maxlen, info.getPmDesignator(), match)) {
			zone[0] = 1;
		}
		else {
			if ((fixedLen || !matchSubstring(str, pos, maxlen, dtf.getAmDesignator(), match)) && !matchSubstring(str, pos, maxlen, info.getAmDesignator(), match)) {
				return false;
			}
			// A zero-length non-exact AM match succeeds without recording AM, so a later
			// designator can still be read.
			if (fixedLen || match[0] != 0) {
				zone[0] = 0;
			}
		}
		return true;
	}

	/**
	 * Scans choices from the last index down and returns the first index whose name matches at
	 * pos, with match[0] set to its length, or -1 when none matches. In non-exact mode the
	 * invariant name is tried too, and tried first when it is longer than the culture name, so the
	 * longer text wins; empty names are skipped.
	 */
	private static int matchLongestName(String str, int pos, String[] choices, String[] choices_inv, boolean fixedLen, int[] match) {
		int i = choices.length - 1;
		while (i >= 0) {
			if ((!(fixedLen) && choices_inv[i].length() > choices[i].length())) {
				if (choices_inv[i].length() > 0 && matchSubstring(str, pos, 0, choices_inv[i], match)) {
					return i;
				}
				if (choices[i].length() > 0 && matchSubstring(str, pos, 0, choices[i], match)) {
					return i;
				}
				--i;
				continue;
			}
			if (choices[i].length() > 0 && matchSubstring(str, pos, 0, choices[i], match)) {
				return i;
			}
			if (!(fixedLen) && choices_inv[i].length() > 0 && matchSubstring(str, pos, 0, choices_inv[i], match)) {
				return i;
			}
			--i;
		}
		match[0] = -1;
		return -1;
	}

	public static boolean tryParseSingle(String s, String format, ValueProvider provider, int style, BlockCodec[] result) {
		// Wraps the single format in an array and delegates, giving an exact parse that never
		// throws.
		return tryParseArray(s, new String[] { format }, provider, style, result);
	}

	public static BlockCodec parse(String s) {
		return parseWithProvider(s, null);
	}

	/**
	 * Exact parse that never throws: any RuntimeException from culture lookup or parsing is
	 * reported as false, with result[0] set to a fresh MinValue copy.
	 */
	public static boolean tryParseArray(String s, String[] formats, ValueProvider provider, int style, BlockCodec[] result) {
		try {
			// true is the exact flag; the later false stops a FormatException from being created.
			return tryParseWithFormatsInternal(s, formats, EncodingSourceBase.getInstance(provider), style, result, true, new boolean[] { false }, false,
					new ManagedException[] { null });
		}
		catch (RuntimeException ex) {
			result[0] = MinValue.copy();
			return false;
		}
	}

	public static BlockCodec parseWithProvider(String s, ValueProvider provider) {
		// Style 7 combines bits 1, 2 and 4, allowing leading, trailing and inner whitespace.
		return parseWithStyle(s, provider, 7);
	}

	public static BlockCodec now() {
		// Local time is derived from the UTC clock, so both share one time source.
		return utcNow().toLocal();
	}

	/**
	 * Stores the raw word without range or kind checks. Callers combine ticks already in range
	 * with existing kind bits themselves.
	 */
	private static BlockCodec fromTicks(long ticks) {
		BlockCodec datetime = new BlockCodec();
		datetime.dateData = ticks;
		return datetime;
	}

	public static BlockCodec fromBinary(long data) {
		// The shift is arithmetic: top bits 00 give 0, 01 give 1, and 10 or 11 give -2 or -1,
		// which fall to the default branch.
		switch ((int) (data >> 62)) {
		case 0:
			// With no kind bits set, data is the tick count itself, and the constructor's range
			// check applies directly.
			return new BlockCodec(data, 0L);
		case 1:
			return new BlockCodec(data & 0x3FFFFFFFFFFFFFFFL, 1L);
		default:
			// Mirrors toBinary, which stores local values as UTC ticks with the top bit set. They
			// are read back as UTC and converted to the current local zone.
			return new BlockCodec(data & 0x3FFFFFFFFFFFFFFFL, 1L).toLocal();
		}
	}

	public static BlockCodec utcNow() {
		// Sets kind bits 01, the kind toUtc produces, on the ticks from toUnixOffsetTicks.
		return fromTicks(0x4000000000000000L | toUnixOffsetTicks(System.currentTimeMillis()));
	}

	/**
	 * A null t1 is on or before everything, while a non-null t1 is never on or before a null t2.
	 */
	public static boolean isOnOrBefore(BlockCodec t1, BlockCodec t2) {
		if (t1 == null) {
			return true;
		}
		if (t2 == null) {
			return false;
		}
		if (t1.ticksValue() <= t2.ticksValue()) {
			return true;
		}
		return false;
	}

	// value * scale is a millisecond count
	private BlockCodec addScaled(double value, int scale) {
		// Multiplying first makes scale the unit: 1000 for seconds and 86400000 for days, so
		// addDays(1.5) gives 129600000 ms.
		double millis = value * scale;
		long whole = (long) millis;
		// Millisecond counts outside ±315537897600000 throw before the tick conversion; addTicks
		// then enforces the exact tick range.
		if (whole <= -315537897600000L || whole >= 315537897600000L) {
			throw new ArgumentOutOfRangeException("value");
		}
		// The cast truncates toward zero, so fractions of a tick are dropped; half a tick
		// (0.00000005 s) adds nothing.
		return addTicks((long) (millis * 10000D));
	}

	/**
	 * Tries each format in order with no alternative part, passing fromParse as the exact flag.
	 * The first success is copied into result[0], which must be a writable instance.
	 */
	private static boolean tryParseWithFormatsInternal(String text, String[] formatsData, EncodingSourceBase info, int styles, BlockCodec[] result, boolean fromParse,
			boolean[] longYear, boolean throwOnFail, RuntimeException[] exceptionRef) {
		boolean dateOnly = false;
		for (int i = 0; i < formatsData.length; i++) {
			BlockCodec tmp = new BlockCodec();
			String curLine = formatsData[i];
			// A null or empty entry ends the loop, so formats after it are never tried.
			if ((curLine == null) || (StringUtils2.equalsSafe(curLine, ""))) {
				break;
			}
			EmfPlusIntArrayCodec offset0 = new EmfPlusIntArrayCodec();
			BlockCodec[] resultArray = new BlockCodec[] { tmp };
			EmfPlusIntArrayCodec[] offsetArray = new EmfPlusIntArrayCodec[] { offset0 };
			boolean[] dateOnlyRef = new boolean[] { dateOnly };
			// Each attempt gets a fresh tmp and offset, so a failed attempt cannot leave partial
			// fields behind; only longYear is shared across attempts.
			boolean succeeded = parseFormatPattern(text, formatsData[i], null, fromParse, resultArray, offsetArray, info, styles, dateOnlyRef, longYear);
			resultArray[0].copyTo(tmp);
			offsetArray[0].copyInto(offset0);
			dateOnly = dateOnlyRef[0];
			if (succeeded) {
				tmp.copyTo(result[0]);
				return true;
			}
		}
		if (throwOnFail) {
			exceptionRef[0] = new FormatException("Invalid format string");
		}
		// On failure result[0] is overwritten in place with MinValue's data.
		MinValue.copyTo(result[0]);
		return false;
	}

	/**
	 * Parses text against a pattern, optionally followed by a second pattern.
	 *
	 * @param text string date time
	 * @param format parse format, or a single standard format character
	 * @param altFormat pattern tried after format when not parsing exactly
	 * @param dateOnly set when the pattern matched but text is left over
	 * @param longYear set when a four digit year is followed by more digits
	 * @return whether the text was parsed
	 */
	private static boolean parseFormatPattern(String text, String format, String altFormat, boolean exact, BlockCodec[] result, EmfPlusIntArrayCodec[] offset,
			EncodingSourceBase info, int styles, boolean[] dateOnly, boolean[] longYear) {
		// pattern and text are scanned together. pos marks the first character of the current
		// pattern token, num counts its extra repeats (so "yyyy" is dispatched with num 3), and
		// valuePos is the next unread text position.
		String pattern = format;
		offset[0] = new EmfPlusIntArrayCodec(0L, TimeSpan.Zero.copy());
		// Exact parsing never uses an alternative part. A non-null altFormat, even an empty one,
		// turns on alternative mode, which also absorbs optional tokens at the start of each part.
		boolean useAlt = !exact && altFormat != null;
		dateOnly[0] = false;
		EncodingSourceBase invInfo = EncodingSourceBase.getInvariantInfo();
		boolean useInvariant;
		boolean useUtc;
		EncodingSourceBase dfi;
		// A single character is a standard format letter. DatePatternUtils expands it to the
		// culture pattern and may also request UTC or the invariant culture.
		if (format.length() == 1) {
			boolean[] useUtcRef = new boolean[] { false };
			boolean[] useInvariantRef = new boolean[] { false };
			char formatChar = format.charAt(0);
			dfi = info;
			pattern = DatePatternUtils.formatField(formatChar, info, useUtcRef, useInvariantRef);
			useUtc = useUtcRef[0];
			useInvariant = useInvariantRef[0];
		}
		else {
			dfi = info;
			useUtc = false;
			useInvariant = false;
		}
		// result[0] is replaced with a fresh instance rather than mutated, so the caller's
		// original object is never written by this method.
		result[0] = new BlockCodec(0L);
		// formatField may return null for an unknown letter, which fails the parse.
		if (pattern == null) {
			return false;
		}
		if (text == null) {
			return false;
		}
		// 1: leading white space allowed
		if ((styles & 1) != 0) {
			// Trimming both pattern and text keeps them aligned; for example " d/M" against "
			// 5/6" becomes "d/M" against "5/6".
			pattern = StringUtils2.trimStartChars(pattern, null);
			text = StringUtils2.trimStartChars(text, null);
		}
		// 2: trailing white space allowed
		if ((styles & 2) != 0) {
			pattern = StringUtils2.trimEndChars(pattern, null);
			text = StringUtils2.trimEndChars(text, null);
		}
		// Set after trimming; from here on dfi supplies the separators and names for the whole
		// scan.
		if (useInvariant) {
			dfi = invInfo;
		}
		// 4: inner white space allowed
		boolean sloppy = (styles & 4) != 0;
		int patternLength = pattern.length();
		if (patternLength == 0) {
			return false;
		}
		int pos = 0;
		int valuePos = 0;
		int num = 0;
		boolean afterTFormat = false;
		boolean format24 = false;
		boolean isFirstPart = true;
		// -1 marks every field as unset, and the defaults are applied after the scan.
		// fractionalSeconds uses -1.0, so a second fraction token can be detected.
		double fractionalSeconds = -1.0D;
		int ampm = -1;
		int day = -1;
		int hour = -1;
		int minute = -1;
		int second = -1;
		int dayOfWeek = -1;
		int month = -1;
		int year = -1;
		int tzSign = -1;
		int tzOffMin = -1;
		int tzOffset = -1;
		int current;
		while (true) {
			// Running out of text ends the scan; whether the pattern was also used up is checked
			// after the loop.
			if (valuePos == text.length()) {
				current = valuePos;
				break;
			}
			// At the start of each part in alternative mode, optional tokens are consumed before
			// the pattern is consulted. A 'Z' or "GMT" not followed by a letter marks UTC.
			if (useAlt && pos + num == 0) {
				boolean isLetter = isLetterAt(text, valuePos);
				int numParsed;
				if (isLetter) {
					if (text.charAt(valuePos) == 'Z') {
						numParsed = 1;
					}
					else {
						int[] gmtLen = new int[] { 0 };
						matchSubstring(text, valuePos, 0, "GMT", gmtLen);
						numParsed = gmtLen[0];
					}
					if (numParsed > 0) {
						int afterZone = valuePos + numParsed;
						if (!isLetterAt(text, afterZone)) {
							valuePos = afterZone;
							useUtc = true;
							continue;
						}
					}
				}
				else {
					numParsed = 0;
				}
				int[] matchLen = new int[] { numParsed };
				int[] ampmRef = new int[] { ampm };
				// Once a part after a 'T' format has begun, AM/PM designators and day names are no
				// longer absorbed here.
				boolean ampmFound = !afterTFormat && matchZoneName(text, valuePos, 0, dfi, exact, matchLen, ampmRef);
				int parsedLen = matchLen[0];
				ampm = ampmRef[0];
				current = valuePos;
				if (ampmFound) {
					valuePos = current + parsedLen;
					// A designator that runs into more letters, as in "AMX", is discarded. A
					// zero-length match falls through instead of looping.
					if (isLetterAt(text, valuePos)) {
						ampm = -1;
					}
					else if (parsedLen > 0) {
						continue;
					}
				}
				// A day name is accepted only when no letter follows it; otherwise dayOfWeek is
				// reset and the text is left for the pattern.
				if (!afterTFormat && dayOfWeek == -1 && isLetter) {
					matchLen[0] = parsedLen;
					dayOfWeek = matchLongestName(text, current, dfi.getDayNames(), invInfo.getDayNames(), exact, matchLen);
					int dayLen = matchLen[0];
					if (dayOfWeek == -1) {
						matchLen[0] = dayLen;
						dayOfWeek = matchLongestName(text, current, dfi.getAbbreviatedDayNames(), invInfo.getAbbreviatedDayNames(), exact, matchLen);
						dayLen = matchLen[0];
					}
					if (dayOfWeek != -1) {
						valuePos = dayLen + current;
						if (!isLetterAt(text, valuePos)) {
							continue;
						}
					}
					dayOfWeek = -1;
				}
				// Whitespace or a comma at the start of a part is skipped one character per pass.
				if (CharCategory.isWhiteSpace(text.charAt(current)) || text.charAt(current) == ',') {
					valuePos = current + 1;
					continue;
				}
			}
			else {
				current = valuePos;
			}
			// end is the last character of the current token. While the next pattern character
			// repeats it, num grows and the same text position is revisited.
			int end = pos + num;
			if (end < patternLength) {
				// Single-quoted text must appear literally in the text. The closing quote is
				// skipped, and a missing closing quote simply ends the literal at the end of the
				// pattern.
				if (pattern.charAt(pos) == '\'') {
					int k = 1;
					while (true) {
						int idx = pos + k;
						if (idx >= patternLength || pattern.charAt(idx) == '\'') {
							break;
						}
						if (current == text.length() || text.charAt(current) != pattern.charAt(idx)) {
							return false;
						}
						current++;
						k++;
					}
					k++;
					pos = k + pos;
					valuePos = current;
					num = 0;
				}
				else {
					// Double-quoted text is matched the same way as single-quoted text.
					if (pattern.charAt(pos) == '"') {
						valuePos = current;
						int k = 1;
						while (true) {
							int idx = pos + k;
							if (idx >= patternLength || pattern.charAt(idx) == '"') {
								break;
							}
							if (valuePos == text.length() || text.charAt(valuePos) != pattern.charAt(idx)) {
								return false;
							}
							valuePos++;
							k++;
						}
						k++;
						pos = k + pos;
					}
					else {
						if (pattern.charAt(pos) != '\\') {
							// '%' only marks a single-letter custom token and consumes no text.
							if (pattern.charAt(pos) == '%') {
								pos++;
								valuePos = current;
								continue;
							}
							// Whitespace in the text, or a comma facing pattern whitespace or (in
							// non-exact mode) a pattern '/', goes to the whitespace branch below;
							// every other pair is parsed as a token.
							if (!CharCategory.isWhiteSpace(text.charAt(current)) && (text.charAt(current) != ','
									|| (exact || pattern.charAt(pos) != '/') && !CharCategory.isWhiteSpace(pattern.charAt(pos)))) {
								int next = end + 1;
								if (next < patternLength && pattern.charAt(next) == pattern.charAt(end)) {
									num++;
									valuePos = current;
									continue;
								}
								char c = pattern.charAt(pos);
								int parsed;
								switch (c) {
								case '.':
									// A missing '.' is allowed only when 'F' digits follow it, and
									// those digits are optional, so "s.FFFK" accepts "5Z" with the
									// fraction skipped.
									if (text.charAt(current) == '.') {
										parsed = 1;
									}
									else {
										pos++;
										if (pos >= patternLength || pattern.charAt(pos) != 'F') {
											return false;
										}
										while (pos + 1 < patternLength && pattern.charAt(pos + 1) == 'F') {
											pos++;
										}
										parsed = 0;
									}
									num = 0;
									break;
								case '/': {
									int[] sepLen = new int[] { 0 };
									// In non-exact mode any character that is not a digit, a
									// letter or a time separator matches '/', for example '-'.
									if (!matchZoneOrSign(text, current, dfi, exact, sepLen)) {
										return false;
									}
									parsed = sepLen[0];
									num = 0;
									break;
								}
								case ':': {
									int[] sepLen = new int[] { 0 };
									if (!matchTimeSeparator(text, current, dfi, exact, sepLen)) {
										return false;
									}
									parsed = sepLen[0];
									break;
								}
								case 'K':
									// 'K' is optional: 'Z' marks UTC, a sign starts an offset, and
									// anything else consumes nothing.
									if (text.charAt(current) == 'Z') {
										current++;
										parsed = 0;
										useUtc = true;
									}
									else if (text.charAt(current) != '+' && text.charAt(current) != '-') {
										parsed = 0;
									}
									else {
										if (tzSign != -1) {
											return false;
										}
										if (text.charAt(current) == '+') {
											tzSign = 0;
										}
										else if (text.charAt(current) == '-') {
											tzSign = 1;
										}
										int hourStart = current + 1;
										int[] digits = new int[] { 0 };
										// Hours are read as two digits unless sloppy. When the
										// next character is not a digit, the culture time
										// separator must precede the minutes, so "+05:30" gives
										// tzOffset 5 and tzOffMin 30.
										tzOffset = parseDigits(text, hourStart, 0, 2, true, sloppy, digits);
										int hourLen = digits[0];
										int sepStart = hourStart + hourLen;
										if (hourLen < 0) {
											return false;
										}
										int sepLen;
										if (Character.isDigit(text.charAt(sepStart))) {
											sepLen = 0;
										}
										else {
											digits[0] = hourLen;
											boolean noSep = !matchSubstring(text, sepStart, 0, dfi.getTimeSeparator(), digits);
											sepLen = digits[0];
											if (noSep) {
												return false;
											}
										}
										current = sepStart + sepLen;
										digits[0] = sepLen;
										tzOffMin = parseDigits(text, current, 0, 2, true, sloppy, digits);
										parsed = digits[0];
										if (parsed < 0) {
											return false;
										}
										num = 2;
									}
									break;
								case 'M':
									// A second month token fails.
									if (month != -1) {
										return false;
									}
									// In alternative mode "M" and "MMMM" first try 1-2 digits, and
									// tokens of two or more letters then fall back to full and
									// then abbreviated month names, so "MMMM" accepts either
									// digits or a name.
									if (useAlt) {
										if (num != 0 && num != 3) {
											parsed = -1;
										}
										else {
											int[] digits = new int[] { -1 };
											month = parseDigits(text, current, 1, 2, false, sloppy, digits);
											parsed = digits[0];
										}
										if (num > 1 && parsed == -1) {
											int[] digits = new int[] { parsed };
											// matchLongestName returns -1 on failure, so month
											// becomes 0 and parsed becomes -1, which fails the
											// token.
											month = matchLongestName(text, current, dfi.getMonthNames(), invInfo.getMonthNames(), exact, digits) + 1;
											parsed = digits[0];
										}
										if (num > 1 && parsed == -1) {
											int[] digits = new int[] { parsed };
											month = matchLongestName(text, current, dfi.getAbbreviatedMonthNames(), invInfo.getAbbreviatedMonthNames(), exact, digits) + 1;
											parsed = digits[0];
										}
									}
									else if (num == 0) {
										int[] digits = new int[] { 0 };
										month = parseDigits(text, current, 1, 2, false, sloppy, digits);
										parsed = digits[0];
									}
									else if (num == 1) {
										int[] digits = new int[] { 0 };
										month = parseDigits(text, current, 1, 2, true, sloppy, digits);
										parsed = digits[0];
									}
									else if (num == 2) {
										int[] digits = new int[] { 0 };
										month = matchLongestName(text, current, dfi.getAbbreviatedMonthNames(), invInfo.getAbbreviatedMonthNames(), exact, digits) + 1;
										parsed = digits[0];
									}
									else {
										int[] digits = new int[] { 0 };
										month = matchLongestName(text, current, dfi.getMonthNames(), invInfo.getMonthNames(), exact, digits) + 1;
										parsed = digits[0];
									}
									break;
								case 'Z':
									num = 0;
									if (text.charAt(current) != 'Z') {
										return false;
									}
									parsed = 1;
									useUtc = true;
									break;
								case 'd': {
									// "d" and "dd" set the day, while "ddd" and "dddd" set the day
									// of week; each may appear only once.
									if (num < 2 && day != -1 || num >= 2 && dayOfWeek != -1) {
										return false;
									}
									int[] digits = new int[] { 0 };
									if (num == 0) {
										day = parseDigits(text, current, 1, 2, false, sloppy, digits);
									}
									else if (num == 1) {
										day = parseDigits(text, current, 1, 2, true, sloppy, digits);
									}
									else if (num == 2) {
										dayOfWeek = matchLongestName(text, current, dfi.getAbbreviatedDayNames(), invInfo.getAbbreviatedDayNames(), exact, digits);
									}
									else {
										dayOfWeek = matchLongestName(text, current, dfi.getDayNames(), invInfo.getDayNames(), exact, digits);
									}
									parsed = digits[0];
									break;
								}
								case 'f':
								case 'F': {
									// 'f' requires the digits, 'F' accepts fewer
									boolean fixedDigits = pattern.charAt(pos) != 'F';
									// A seventh repeated 'f' or 'F', or a second fraction token,
									// fails.
									if (num > 6 || fractionalSeconds != -1.0D) {
										return false;
									}
									int digitCount;
									// Non-exact parsing takes every following digit. Exact parsing
									// takes the token length: exactly that many digits for 'f', up
									// to that many for 'F'.
									if (!exact) {
										digitCount = 0;
										for (int m = current; m < text.length() && Character.isDigit(text.charAt(m)); m++) {
											digitCount++;
										}
									}
									else {
										digitCount = num + 1;
									}
									int[] digits = new int[] { 0 };
									double value = parseDigits(text, current, 0, digitCount, fixedDigits, sloppy, digits);
									parsed = digits[0];
									if (parsed == -1) {
										return false;
									}
									// Scaled by the number of digits read, so "125" becomes 0.125
									// seconds and "5" becomes 0.5.
									fractionalSeconds = value / Math.pow(10.0D, parsed);
									break;
								}
								case 'h': {
									if (hour != -1) {
										return false;
									}
									int[] digits = new int[] { 0 };
									if (num == 0) {
										hour = parseDigits(text, current, 1, 2, false, sloppy, digits);
									}
									else {
										hour = parseDigits(text, current, 1, 2, true, sloppy, digits);
									}
									parsed = digits[0];
									// 12-hour clock: values above 12 fail and 12 becomes 0. After
									// the designator step, "12" with PM ends as 12 and with AM as
									// 0.
									if (hour > 12) {
										return false;
									}
									if (hour == 12) {
										hour = 0;
									}
									break;
								}
								case 'm': {
									if (minute != -1) {
										return false;
									}
									int[] digits = new int[] { 0 };
									if (num == 0) {
										minute = parseDigits(text, current, 1, 2, false, sloppy, digits);
									}
									else {
										minute = parseDigits(text, current, 1, 2, true, sloppy, digits);
									}
									parsed = digits[0];
									// Two fixed digits can reach 99, so minutes are range-checked
									// here.
									if (minute >= 60) {
										return false;
									}
									break;
								}
								case 's': {
									if (second != -1) {
										return false;
									}
									int[] digits = new int[] { 0 };
									if (num == 0) {
										second = parseDigits(text, current, 1, 2, false, sloppy, digits);
									}
									else {
										second = parseDigits(text, current, 1, 2, true, sloppy, digits);
									}
									parsed = digits[0];
									if (second >= 60) {
										return false;
									}
									break;
								}
								case 't': {
									int[] designatorLen = new int[] { 0 };
									int[] ampmRef = new int[] { ampm };
									// "t" compares only the first character of the designator,
									// such as "P" for PM, while "tt" compares the whole
									// designator.
									boolean noMatch = !matchZoneName(text, current, num > 0 ? 0 : 1, dfi, exact, designatorLen, ampmRef);
									parsed = designatorLen[0];
									ampm = ampmRef[0];
									if (noMatch) {
										return false;
									}
									break;
								}
								case 'y': {
									if (year != -1) {
										return false;
									}
									int[] digits = new int[] { 0 };
									// "y" reads 1-2 digits, "yy" and "yyy" exactly two, and "yyyy"
									// or longer 3-4 digits (at least 4 in exact mode).
									if (num == 0) {
										year = parseDigits(text, current, 1, 2, false, sloppy, digits);
									}
									else if (num < 3) {
										year = parseDigits(text, current, 1, 2, true, sloppy, digits);
									}
									else {
										year = parseDigits(text, current, exact ? 4 : 3, 4, false, sloppy, digits);
										// longYear records that, where a four-digit year was read,
										// the text actually holds five consecutive digits forming
										// a number above 9999.
										if (year >= 1000 && digits[0] == 4 && !longYear[0] && text.length() > current + 4) {
											longYear[0] = parseDigits(text, current, 5, 5, false, sloppy, new int[] { 0 }) > 9999;
										}
										num = 3;
									}
									parsed = digits[0];
									// Years of one or two digits pivot at 30: "07" becomes 2007,
									// "45" becomes 1945 and a single "5" becomes 2005.
									if (parsed <= 2) {
										year += (year < 30) ? 2000 : 1900;
									}
									break;
								}
								case 'z': {
									// Only one offset is allowed, whether it came from 'z' or from
									// 'K'.
									if (tzSign != -1) {
										return false;
									}
									if (text.charAt(current) == '+') {
										tzSign = 0;
									}
									else {
										if (text.charAt(current) != '-') {
											return false;
										}
										tzSign = 1;
									}
									current++;
									int[] digits = new int[] { 0 };
									// "z" reads 1-2 hour digits and "zz" two. "zzz" and longer
									// read the hours, then optional minutes after either a digit
									// or a time separator; missing minutes fail unless in
									// alternative mode.
									if (num == 0) {
										tzOffset = parseDigits(text, current, 1, 2, false, sloppy, digits);
										parsed = digits[0];
									}
									else if (num != 1) {
										// sloppy is forced here, so "zzz" accepts a single hour
										// digit, as in "+5:30".
										tzOffset = parseDigits(text, current, 1, 2, true, true, digits);
										int hourLen = digits[0];
										current += hourLen;
										if (hourLen < 0) {
											return false;
										}
										digits[0] = 0;
										boolean hasMinutes = current < text.length() && Character.isDigit(text.charAt(current))
												|| matchTimeSeparator(text, current, dfi, exact, digits);
										int sepLen = digits[0];
										if (hasMinutes) {
											current += sepLen;
											digits[0] = sepLen;
											tzOffMin = parseDigits(text, current, 1, 2, true, sloppy, digits);
											parsed = digits[0];
											if (parsed < 0) {
												return false;
											}
										}
										else {
											if (!useAlt) {
												return false;
											}
											parsed = 0;
										}
									}
									else {
										tzOffset = parseDigits(text, current, 1, 2, true, sloppy, digits);
										parsed = digits[0];
									}
									break;
								}
								case 'E': {
									if (dayOfWeek != -1) {
										return false;
									}
									int[] digits = new int[] { 0 };
									// "EEE" reads abbreviated day names; any other length reads
									// full names.
									if (num == 2) {
										dayOfWeek = matchLongestName(text, current, dfi.getAbbreviatedDayNames(), invInfo.getAbbreviatedDayNames(), exact, digits);
									}
									else {
										dayOfWeek = matchLongestName(text, current, dfi.getDayNames(), invInfo.getDayNames(), exact, digits);
									}
									parsed = digits[0];
									break;
								}
								case 'G':
									if (text.charAt(current) != 'G') {
										return false;
									}
									// "GMT" in both pattern and text marks UTC and skips three
									// pattern characters; otherwise a lone 'G' must match a
									// literal 'G'.
									if (pos + 2 < patternLength && current + 2 < text.length() && pattern.charAt(pos + 1) == 'M' && text.charAt(current + 1) == 'M'
											&& pattern.charAt(pos + 2) == 'T' && text.charAt(current + 2) == 'T') {
										parsed = 3;
										useUtc = true;
										num = 2;
									}
									else {
										parsed = 1;
										num = 0;
									}
									break;
								case 'H': {
									// Outside alternative mode, a 24-hour field after an AM/PM
									// designator fails.
									if (hour != -1 || (!useAlt && ampm >= 0)) {
										return false;
									}
									int[] digits = new int[] { 0 };
									if (num == 0) {
										hour = parseDigits(text, current, 1, 2, false, sloppy, digits);
									}
									else {
										hour = parseDigits(text, current, 1, 2, true, sloppy, digits);
									}
									parsed = digits[0];
									if (hour >= 24) {
										return false;
									}
									// format24 lets the exact-mode checks after the scan reject
									// contradictions such as "15 AM".
									format24 = true;
									break;
								}
								default:
									// Any other pattern character must appear literally in the
									// text, such as 'T' or '-'.
									if (text.charAt(current) != pattern.charAt(pos)) {
										return false;
									}
									parsed = 1;
									num = 0;
									break;
								}
								if (parsed < 0) {
									return false;
								}
								valuePos = current + parsed;
								// In plain non-exact parsing, a 'Z' directly after a fraction,
								// minute, second or offset is consumed as a UTC marker, unless the
								// pattern itself expects 'Z' next.
								if (!exact && !useAlt) {
									char ac = pattern.charAt(pos);
									if ((ac == 'F' || ac == 'f' || ac == 'm' || ac == 's' || ac == 'z') && text.length() > valuePos && text.charAt(valuePos) == 'Z') {
										int nextPos = pos + 1;
										if (nextPos == pattern.length() || pattern.charAt(nextPos) != 'Z') {
											valuePos++;
											useUtc = true;
										}
									}
								}
								// Moves past the whole token and resets num for the next one.
								pos = pos + num + 1;
								num = 0;
							}
							else {
								valuePos = current + 1;
								// Exact parsing without sloppy whitespace matches whitespace one
								// for one.
								if (exact && !sloppy) {
									if (!CharCategory.isWhiteSpace(pattern.charAt(pos))) {
										return false;
									}
									pos++;
									num = 0;
								}
								else {
									while (valuePos < text.length() && (CharCategory.isWhiteSpace(text.charAt(valuePos)) || text.charAt(valuePos) == ',')) {
										valuePos++;
									}
									while (pos < pattern.length() && (CharCategory.isWhiteSpace(pattern.charAt(pos)) || pattern.charAt(pos) == ',')) {
										pos++;
									}
									// In non-exact mode a '/' is skipped when the text has no
									// separator there, so "d/M/yyyy" accepts spaces in place of
									// the slashes.
									if (!exact && pos < pattern.length() && pattern.charAt(pos) == '/' && !matchZoneOrSign(text, valuePos, dfi, exact, new int[] { 0 })) {
										pos++;
									}
									num = 0;
								}
							}
							continue;
						}
						// A backslash escapes the next pattern character, which must then match
						// the text literally.
						num++;
						pos += num;
						if (pos >= patternLength) {
							return false;
						}
						if (text.charAt(current) != pattern.charAt(pos)) {
							return false;
						}
						valuePos = current + 1;
						pos++;
					}
					num = 0;
				}
				continue;
			}
			// end of the current pattern: continue with the alternative pattern once
			if (!useAlt || num != 0) {
				break;
			}
			// afterTFormat is true only for the alternative part that follows a format ending in
			// 'T'.
			afterTFormat = isFirstPart && format.charAt(format.length() - 1) == 'T';
			// After the alternative part, one more pass with an empty pattern absorbs trailing
			// optional tokens, and then the loop ends.
			if (!isFirstPart && "".equals(pattern)) {
				break;
			}
			if (isFirstPart) {
				pattern = altFormat;
			}
			else {
				pattern = "";
			}
			patternLength = pattern.length();
			valuePos = current;
			pos = 0;
			isFirstPart = false;
		}
		// Trailing optional parts of the pattern, a ".F" fraction and any 'K', may stay unused
		// when the text ends early.
		int next = pos + 1;
		if (next < patternLength && pattern.charAt(pos) == '.' && pattern.charAt(next) == 'F') {
			while (next < patternLength && pattern.charAt(next) == 'F') {
				next++;
			}
			pos = next;
		}
		while (pos < patternLength && pattern.charAt(pos) == 'K') {
			pos++;
		}
		if (pos < patternLength) {
			return false;
		}
		// Leftover text always fails. dateOnly is set only when something was read and the split
		// does not fall between two digits or between two letters; for example, a date pattern
		// that leaves " 10:30" sets it.
		if (text.length() > current) {
			if (current == 0) {
				return false;
			}
			if (Character.isDigit(text.charAt(current)) && Character.isDigit(text.charAt(current - 1))) {
				return false;
			}
			if (Character.isLetter(text.charAt(current)) && Character.isLetter(text.charAt(current - 1))) {
				return false;
			}
			dateOnly[0] = true;
			return false;
		}
		if (hour == -1) {
			hour = 0;
		}
		if (minute == -1) {
			minute = 0;
		}
		if (second == -1) {
			second = 0;
		}
		double fraction = fractionalSeconds == -1.0D ? 0.0D : fractionalSeconds;
		// 8: no current date default
		if (day == -1 && month == -1 && year == -1) {
			// With no date field at all, style bit 8 gives day 1 of month 1 of year 1; otherwise
			// today's date is used.
			if ((styles & 8) != 0) {
				month = 1;
				year = 1;
				day = 1;
			}
			else {
				day = today().getDayOfMonth();
				month = today().getMonth();
				year = today().getYear();
			}
		}
		// A partial date defaults a missing day or month to 1, so "MMMM yyyy" gives the first of
		// the month.
		if (day == -1) {
			day = 1;
		}
		if (month == -1) {
			month = 1;
		}
		if (year == -1) {
			if ((styles & 8) != 0) {
				year = 1;
			}
			else {
				year = today().getYear();
			}
		}
		// The designator is applied after defaulting: 'H' 12 with AM gives 0, and 'h' 3 with PM
		// gives 15.
		if (ampm == 0) {
			if (hour >= 12 && format24 && exact) {
				return false;
			}
			if (hour == 12) {
				hour = 0;
			}
		}
		else if (ampm == 1 && hour < 12) {
			if (format24 && exact) {
				return false;
			}
			hour += 12;
		}
		// Final range validation. The day is checked against the real month length, so the 29th of
		// February fails outside leap years.
		if (year > 0 && year <= 9999 && month > 0 && month <= 12 && day > 0 && day <= daysInMonth(year, month) && hour >= 0 && hour <= 23
				&& minute >= 0 && minute <= 59 && second >= 0 && second <= 59) {
			result[0] = new BlockCodec(year, month, day, hour, minute, second, 0);
			// The fraction is added afterwards as seconds; 0.125 adds 1250000 ticks.
			result[0].addSeconds(fraction).copyTo(result[0]);
			// A day name that disagrees with the computed date fails the parse.
			if (dayOfWeek != -1 && dayOfWeek != result[0].getDayOfWeek()) {
				return false;
			}
			if (tzSign == -1) {
				// Without an explicit offset, offset[0] is built from the result alone, except for
				// MinValue. A ManagedException from that construction leaves the zero offset in
				// place.
				if (!isEqual(result[0], MinValue)) {
					try {
						offset[0] = new EmfPlusIntArrayCodec(result[0].copy());
					}
					catch (ManagedException ignore) {
						// the offset keeps its default value
					}
				}
			}
			else {
				try {
					if (tzOffMin == -1) {
						tzOffMin = 0;
					}
					if (tzOffset == -1) {
						tzOffset = 0;
					}
					// A '-' sign negates both parts, so "-05:30" yields -5 hours and -30 minutes.
					if (tzSign == 1) {
						tzOffset = -tzOffset;
						tzOffMin = -tzOffMin;
					}
					offset[0] = new EmfPlusIntArrayCodec(result[0].copy(), new TimeSpan(tzOffset, tzOffMin, 0));
				}
				catch (ManagedException ignore) {
					// the offset keeps its default value
				}
			}
			// 0x10: adjust to universal
			boolean adjustToUniversal = (styles & 0x10) != 0;
			if (tzSign != -1) {
				// Subtracting the offset gives UTC ticks, so 10:00 at "+02:00" becomes 08:00 with
				// kind 1.
				long ticks = subtractSpan(result[0], offset[0].getOffset()).getTicks();
				long utcTicks = ticks < 0L ? ticks + 864000000000L : ticks;
				result[0] = new BlockCodec(utcTicks, 1L);
				// 0x80: round-trip kind
				if ((styles & 0x80) != 0) {
					// With round-trip kind, a value that carried an offset is returned as local
					// time.
					result[0].toLocal().copyTo(result[0]);
				}
			}
			else if (useUtc || (styles & 0x40) != 0) {
				// 0x40: assume universal
				result[0].dateData = result[0].dateData | 0x4000000000000000L;
			}
			else if ((styles & 0x20) != 0) {
				// 0x20: assume local
				result[0].dateData = result[0].dateData | Long.MIN_VALUE;
			}
			// Unless adjusting to universal or round-tripping, any value that carries a kind ends
			// as local time, so a 'Z' input parsed without styles comes back in the JVM zone with
			// kind 2.
			boolean convertToLocal = !adjustToUniversal && (styles & 0x80) == 0;
			if ((int) (result[0].dateData >> 62) != 0) {
				if (adjustToUniversal) {
					result[0].toUtc().copyTo(result[0]);
				}
				else {
					if (!convertToLocal) {
						return true;
					}
					result[0].toLocal().copyTo(result[0]);
				}
			}
			return true;
		}
		return false;
	}

	public static int compareTicks(BlockCodec t1, BlockCodec t2) {
		// Nulls count as tick 0, so null compares equal to MinValue. Kinds are ignored, so equal
		// ticks compare 0 whatever their kinds.
		if (t1 == t2) {
			return 0;
		}
		t1 = (t1 == null ? MinValue.copy() : t1);
		t2 = (t2 == null ? MinValue.copy() : t2);
		long tt1 = t1.ticksValue(), tt2 = t2.ticksValue();
		if (tt1 > tt2) {
			return 1;
		}
		if (tt1 < tt2) {
			return -1;
		}
		return 0;
	}

	public static BlockCodec subtractSpan(BlockCodec d, TimeSpan t) {
		long ticks = d.ticksValue();
		long ticks2 = t.getTicks();
		// Rejects results below 0 and, for negative spans, results above MaxValue's ticks. The
		// kind of d is kept.
		if (ticks < ticks2 || ticks - 3155378975999999999L > ticks2) {
			throw new ArgumentOutOfRangeException("t");
		}
		return fromTicks((d.kindBits()) | (ticks - ticks2));
	}

	public static boolean isOnOrAfter(BlockCodec t1, BlockCodec t2) {
		// A null t1 is never on or after anything, while a non-null t1 is on or after a null t2.
		if (t1 == null) {
			return false;
		}
		if (t2 == null) {
			return true;
		}
		if (t1.ticksValue() >= t2.ticksValue()) {
			return true;
		}
		return false;
	}

	public static boolean isEqual(BlockCodec t1, BlockCodec t2) {
		return isSameInstant(t1, t2);
	}

	public static BlockCodec parseFormat(String s, String format, ValueProvider provider, int style) {
		if (format == null) {
			throw new ArgumentNullException("format");
		}
		// The single format goes through the exact multi-format path with the given style bits.
		return parseExactWithStyles(s, new String[] { format }, provider, style);
	}

	public static BlockCodec fromFileTimeUtc(long fileTime) {
		// The upper bound plus the offset added below equals MaxValue's ticks exactly:
		// 2650467743999999999 + 504911232000000000 = 3155378975999999999. The result has kind 1.
		if (fileTime < 0L || fileTime > 2650467743999999999L) {
			throw new ArgumentOutOfRangeException("fileTime");
		}
		return new BlockCodec(fileTime + 504911232000000000L, 1L);
	}

	public static boolean isLeapYear(int year) {
		// Throws for years outside 1-9999, so daysInMonth rejects such years through this call as
		// well.
		if (year <= 0 || year > 9999) {
			throw new ArgumentOutOfRangeException("year");
		}
		return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
	}

	private long kindBits() {
		return dateData & 0xC000000000000000L;
	}

	public static BlockCodec withKind(BlockCodec value, long kind) {
		// The kind is validated as in the two-argument constructor, and value's own kind is
		// discarded.
		return new BlockCodec(value.ticksValue(), kind);
	}

	public static int daysInMonth(int year, int month) {
		if (month <= 0 || month > 12) {
			throw new ArgumentOutOfRangeException("month", "Month must be between one and twelve.");
		}
		int[] array = (isLeapYear(year)) ? DaysToMonth366 : DaysToMonth365;
		return array[month] - array[month - 1];
	}

	public static BlockCodec addSpan(BlockCodec d, TimeSpan t) {
		return d.addTimeSpan(t);
	}

	public static long toUnixOffsetTicks(long millis) {
		// Shifts Java epoch milliseconds onto the year-one scale, clamps anything earlier to 0 and
		// scales by 10000 ticks per millisecond; millis 0 gives 621355968000000000.
		long sinceYearOne = millis + 62135596800000L;
		return (sinceYearOne < 0L ? 0L : sinceYearOne) * 10000L;
	}

	public static BlockCodec today() {
		// Truncates now() to midnight and keeps its local kind.
		return now().getDate();
	}

	private static int parseDigits(String s, int offset, int minDigCount, int digCount, boolean fixedLen, boolean sloppy, int[] len) {
		// With sloppy set or without a fixed length, it reads as many digits as are present up to
		// digCount; otherwise it requires exactly digCount digits. len[0] receives the count or
		// -1. For example, "7:30" read with 1-2 non-fixed digits gives 7 with length 1, while a
		// fixed non-sloppy read fails on ':'.
		if (sloppy || !fixedLen) {
			int count = 0;
			for (int i = offset; i < s.length() && i < digCount + offset && Character.isDigit(s.charAt(i)); i++) {
				count++;
			}
			digCount = count;
		}
		if (digCount < minDigCount) {
			len[0] = -1;
			return 0;
		}
		// A fixed-length read near the end of the string fails instead of indexing past it.
		if (s.length() - offset < digCount) {
			len[0] = -1;
			return 0;
		}
		int tot = 0;
		for (int i = offset; i < digCount + offset; i++) {
			int digit = (int) (s.charAt(i));
			if (!Character.isDigit((char) digit)) {
				len[0] = -1;
				return 0;
			}
			digit -= '0';
			tot = tot * 10 + ((byte) digit & 0xff);
		}
		len[0] = digCount;
		return tot;
	}

	public static BlockCodec parseExactWithStyles(String s, String[] formats, ValueProvider provider, int style) {
		EncodingSourceBase info = EncodingSourceBase.getInstance(provider);
		// 0x80 round-trip kind, 0x10 adjust to universal, 0x20 assume local, 0x40 assume universal
		if (((style & 0x80) != 0) && (((style & 0x10) != 0) || ((style & 0x20) != 0) || ((style & 0x40) != 0))) {
			throw new ArgumentException("The DateTimeStyles value RoundtripKind cannot be used with the values AssumeLocal, Asersal or AdjustToUniversal.", "style");
		}
		if (((style & 0x40) != 0) && ((style & 0x20) != 0)) {
			throw new ArgumentException("The DateTimeStyles values AssumeLocal and AssumeUniversal cannot be used together.", "style");
		}
		if (s == null) {
			throw new ArgumentNullException("s");
		}
		if (formats == null) {
			throw new ArgumentNullException("formats");
		}
		if (formats.length == 0) {
			throw new FormatException("Format specifier was invalid.");
		}
		BlockCodec result = new BlockCodec();
		BlockCodec[] resulta = new BlockCodec[] { result };
		boolean[] longYear = new boolean[] { false };
		RuntimeException[] exception = new RuntimeException[] { null };
		// exact is true here, and a failure throws the FormatException stored by
		// tryParseWithFormatsInternal.
		boolean flag = !tryParseWithFormatsInternal(s, formats, info, style, resulta, true, longYear, true, exception);
		resulta[0].copyTo(result);
		RuntimeException ex2 = exception[0];
		if (flag) {
			throw ex2;
		}
		return result;
	}

	public final int getSecond() {
		// A second is 10000000 ticks.
		return (int) ((this.ticksValue() / 10000000L) % 60L);
	}

	@Override
	public final void setValue2(Object v) {
		// Writes this value into v, not the other way round. v must be a BlockCodec other than
		// MinValue or MaxValue.
		copyTo((BlockCodec) v);
	}

	@Override
	public final Object getValueCopy() {
		return this.copy();
	}

	public final String format(String format) {
		return format(format, null);
	}

	public final int getDayOfWeek() {
		// Day 0 gives 1, and the value then cycles through 0-6 with the day count; parsed day-name
		// indexes are compared against it.
		return (int) (((ticksValue() / 864000000000L) + 1L) % 7L);
	}

	public final int getHour() {
		// An hour is 36000000000 ticks.
		return (int) ((this.ticksValue() / 36000000000L) % 24L);
	}

	public final int getMonth() {
		return getDatePart(2);
	}

	public final BlockCodec addDays(double value) {
		return addScaled(value, 86400000);
	}

	public final long getTicks() {
		return this.ticksValue();
	}

	public final long toFileTime() {
		// A local kind (top bit set) is converted to UTC first, and other kinds are taken as they
		// are. The ticks are then shifted by the file time offset, and results before its epoch
		// throw.
		long ft = ((kindBits() & 0x8000000000000000L) != 0L ? toUtc().ticksValue() : ticksValue()) - 504911232000000000L;
		if (ft < 0L) {
			throw new ArgumentOutOfRangeException("Not a valid Win32 FileTime.");
		}
		return ft;
	}

	public final long toBinary() {
		long data = this.dateData;
		if ((data & 0x8000000000000000L) != 0L) {
			// Local values are stored as their UTC ticks with the top bit set, which fromBinary
			// turns back into local time in the current zone.
			return this.toUtc().getTicks() | 0x8000000000000000L;
		}
		return data;
	}

	public final long getKind() {
		// Kind bits 11 also report 2.
		long kindValue = this.kindBits();
		if (kindValue == 0) {
			return 0;
		}
		if (kindValue == 0x4000000000000000L) {
			return 1;
		}
		return 2;
	}

	public final long toJavaMillis() {
		// Dividing ticks by 10000 truncates sub-millisecond precision; tick 621355968000000000
		// gives 0.
		return (this.ticksValue() / 10000L) - 62135596800000L;
	}

	public final void copyTo(BlockCodec datetime1) {
		// Guards the shared constants, because this overwrites the target's data and locale.
		if (knownReadOnly.contains(datetime1)) {
			throw new InvalidStateException("Cannot clone into read-only value");
		}
		datetime1.dateData = this.dateData;
		datetime1.locale = this.locale;
	}

	public final BlockCodec toLocal() {
		// Kind 0 is treated as UTC here, while toUtc treats it as local.
		if (getKind() == 2L) {
			return this;
		}
		// Works in epoch milliseconds as a double and adds the default zone's offset at that
		// instant. Results are then clamped into the tick range with kind 2.
		double fromTicks = ((double) ticksValue()) / 10000D - 62135596800000L;
		fromTicks = fromTicks + 62135596800000L + TimeZone.getDefault().getOffset((long) fromTicks);
		if (fromTicks < 0) {
			fromTicks = 0;
		}
		long ticks = (long) (fromTicks * 10000D);
		if (ticks > 3155378975999999999L) {
			return new BlockCodec(3155378975999999999L, 2L);
		}
		if (ticks < 0) {
			return new BlockCodec(0L, 2L);
		}
		return new BlockCodec(ticks, 2L);
	}

	@Override
	public final String format(String format, ValueProvider provider) {
		EncodingSourceBase dtf = EncodingSourceBase.getInstance(provider);
		boolean useInvariant = false;
		boolean isInvariant = provider == null;
		// A null or empty format means the general 'G' pattern.
		if (format == null || StringUtils2.equalsSafe(format, "")) {
			format = "G";
		}
		if (format.length() == 1) {
			char formatChar = format.charAt(0);
			// Standard letters expand to the culture pattern; 'U' formats the UTC conversion of
			// this value instead.
			String result = DatePatternUtils.formatField(formatChar, dtf, new boolean[] { false }, new boolean[] { false });
			if (formatChar == 'U') {
				return DatePatternUtils.formatDate(this.toUtc().copy(), result, dtf, false);
			}
			if (result == null) {
				throw new FormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
			}
			format = result;
		}
		else {
			// Custom patterns use invariant formatting only when provider is null.
			useInvariant = isInvariant;
		}
		return DatePatternUtils.formatDate(this.copy(), format, dtf, useInvariant);
	}

	public final int getMinute() {
		return (int) ((this.ticksValue() / 600000000L) % 60L);
	}

	@Override
	public final Object clone() {
		return this.copy();
	}

	@Override
	public final int compareTo(Object o) {
		return this.compareToDate((BlockCodec) o);
	}

	@Override
	public final boolean equals(Object o) {
		// The kind is ignored, so a UTC value and a local value with the same ticks are equal;
		// hashCode uses the same ticks.
		return (o instanceof BlockCodec) && isEqual(this, (BlockCodec) o);
	}

	@Override
	public final int hashCode() {
		long k = this.ticksValue();
		// Folds the high and low 32 bits of the ticks together.
		return (int) (k >> 32) ^ (int) k;
	}

	public final int getYear() {
		return getDatePart(0);
	}

	public final BlockCodec addTimeSpan(TimeSpan t) {
		return addTicks(t.getTicks());
	}

	public final BlockCodec addSeconds(double value) {
		return addScaled(value, 1000);
	}

	public final BlockCodec toUtc() {
		// Kind 0 counts as local here and is shifted by the zone offset.
		if (getKind() == 1L) {
			return this;
		}
		double fromTicks = ((double) ticksValue()) / 10000D - 62135596800000L;
		// The zone offset is looked up at the local value read as if it were UTC.
		fromTicks = fromTicks + 62135596800000L - TimeZone.getDefault().getOffset((long) fromTicks);
		if (fromTicks < 0) {
			fromTicks = 0;
		}
		long ticks = (long) (fromTicks * 10000D);
		if (ticks > 3155378975999999999L) {
			return new BlockCodec(3155378975999999999L, 1L);
		}
		if (ticks < 0) {
			return new BlockCodec(0L, 1L);
		}
		return new BlockCodec(ticks, 1L);
	}

	@Override
	public final String toString() {
		return format("G", null);
	}

	public final TimeSpan subtractDate(BlockCodec d2) {
		return subtract(this, d2);
	}

	// part: 0 year, 1 day of year, 2 month, 3 day of month
	private int getDatePart(int part) {
		// The day count splits into 400-year cycles of 146097 days, 100-year blocks of 36524,
		// 4-year blocks of 1461 (0x5b5) and years of 365 (0x16d).
		int num2 = (int) (ticksValue() / 864000000000L);
		int year = num2 / 146097;
		num2 -= year * 146097;
		int num3 = num2 / 36524;
		// The last day of a 400-year cycle would give a fifth century block; clamping keeps that
		// leap day in block 3.
		if (num3 == 4) {
			num3 = 3;
		}
		num2 -= num3 * 36524;
		int num4 = num2 / 0x5b5;
		num2 -= num4 * 0x5b5;
		int day = num2 / 0x16d;
		// Likewise, the leap day closing a 4-year block would give a fifth year and is kept in
		// year 3.
		if (day == 4) {
			day = 3;
		}
		if (part == 0) {
			return (((((year * 400) + (num3 * 100)) + (num4 * 4)) + day) + 1);
		}
		num2 -= day * 0x16d;
		if (part == 1) {
			return (num2 + 1);
		}
		// The year is leap when it is the fourth of its 4-year block, except in block 24 of a
		// century, unless that century is the fourth of its 400-year cycle.
		int[] numArray = ((day == 3) && ((num4 != 0x18) || (num3 == 3))) ? DaysToMonth366 : DaysToMonth365;
		// Day of year divided by 64 never passes the correct month, so the scan only moves
		// forward; day 59 of a leap year stops at index 2 (59 < 60), giving the 29th of February.
		int index = num2 >> 6;
		while (num2 >= numArray[index]) {
			index++;
		}
		if (part == 2) {
			return index;
		}
		return ((num2 - numArray[index - 1]) + 1);
	}

	public final int getDayOfMonth() {
		return getDatePart(3);
	}

	public final BlockCodec addTicks(long value) {
		long num = this.ticksValue();
		// Keeps the result between 0 and MaxValue's ticks and keeps the kind bits.
		if (value > 3155378975999999999L - num || value < 0L - num) {
			throw new ArgumentOutOfRangeException("value");
		}
		return BlockCodec.fromTicks((this.kindBits()) | (num + value));
	}

	public final int compareToDate(BlockCodec datetime1) {
		// Every value is greater than null.
		if (datetime1 == null) {
			return 1;
		}
		long y2 = datetime1.ticksValue();
		long y1 = this.ticksValue();
		if (y1 > y2) {
			return 1;
		}
		if (y1 < y2) {
			return -1;
		}
		return 0;
	}

	public final BlockCodec copy() {
		// An independent instance with the same ticks, kind and locale; this is how a writable
		// copy of MinValue or MaxValue is obtained.
		BlockCodec obj2 = new BlockCodec();
		obj2.dateData = this.dateData;
		obj2.locale = this.locale;
		return obj2;
	}

	public final BlockCodec getDate() {
		long ticks = this.ticksValue();
		// Drops the time of day and keeps the kind, so ticks 864000000001 become 864000000000.
		return fromTicks(((ticks - (ticks % 864000000000L))) | (this.kindBits()));
	}
}
