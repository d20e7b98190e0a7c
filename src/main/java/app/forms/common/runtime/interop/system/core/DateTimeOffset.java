/*
 * Holds a date-time together with its UTC offset and treats the pair as one value. Both
 * constructors that take a BlockCodec check that the kind matches the offset, and that the
 * resulting UTC instant lies within BlockCodec's MinValue and MaxValue. The UTC instant is derived
 * on demand by subtracting the offset from the stored date-time. Ordering uses that instant, while
 * equality compares both stored fields. MaxValue and MinValue are registered by identity as
 * read-only, so copyInto refuses to overwrite them.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.core.platform.system.runtime.globalization.EncodingSourceBase;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TimeZone;

@Annotation2
public class DateTimeOffset
		extends BaseValueSupplier<DateTimeOffset>
		implements Comparable {

	private static boolean assertNulls = true;

	/**
	 * The static block adds this instance to readOnlyValues, so copyInto will not accept it as a
	 * destination.
	 */
	public static DateTimeOffset MaxValue = new DateTimeOffset(BlockCodec.MaxValue.copy(), TimeSpan.Zero.copy());

	public static DateTimeOffset MinValue = new DateTimeOffset(BlockCodec.MinValue.copy(), TimeSpan.Zero.copy());

	/**
	 * Identity-based, so only the exact MaxValue and MinValue objects are protected; an equal copy
	 * of either can still be written.
	 */
	private static final Set<DateTimeOffset> readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<DateTimeOffset, Boolean>());

	/**
	 * Each instance owns its own date-time and offset objects, and copyInto writes into another
	 * instance's objects instead of sharing them.
	 */
	private BlockCodec dateTime = new BlockCodec();

	private TimeSpan offset = new TimeSpan();

	static {
		readOnlyValues.addAll(Arrays.asList(MaxValue, MinValue));
	}

	public DateTimeOffset() {
		super();
	}

	/**
	 * Wraps the ticks in a BlockCodec and leaves every check to the two-argument constructor.
	 */
	public DateTimeOffset(long ticks, TimeSpan utcOffset) {
		this(new BlockCodec(ticks), utcOffset);
	}

	@Override
	public void setValue2(Object content) {
		copyInto((DateTimeOffset) content);
	}

	@Override
	public Object getValueCopy() {
		return duplicate();
	}

	public BlockCodec getDateTime() {
		// Hands out a copy re-tagged with kind 0, so callers can never alter the stored date-time.
		return BlockCodec.withKind(dateTime.copy(), 0L);
	}

	public DateTimeOffset duplicate() {
		final var copied = new DateTimeOffset();
		copyInto(copied);
		return copied;
	}

	public DateTimeOffset(BlockCodec value) {
		value.copyTo(dateTime);
		// UTC values get a zero offset, all others the local zone's offset
		final var tz = value.getKind() == 1L
				? TimeSpan.Zero
				: ZoneOffsets.offsetFor(TimeZone.getDefault(), value.copy());
		tz.copyTo(offset);
		// The derived offset is already stored at this point, so getUtcDateTime reflects it when
		// the range is checked.
		if(BlockCodec.isBefore(this.getUtcDateTime(), BlockCodec.MinValue) || BlockCodec.isAfter(this.getUtcDateTime(), BlockCodec.MaxValue))
			throw new ArgumentOutOfRangeException("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
	}

	public DateTimeOffset(BlockCodec value, TimeSpan utcOffset) {
		// The checks run in this order: kind against offset, then whole minutes, then the ±14 hour
		// limit. Fields are assigned only after all three pass.
		if(value.getKind() == 1L
				&& !TimeSpan.isEqual(utcOffset, TimeSpan.Zero))
			throw new ArgumentException("dateTime.Kind equals Utc and offset does not equal zero.");
		if(value.getKind() == 2L) {
			TimeSpan tz = ZoneOffsets.offsetFor(TimeZone.getDefault(), value);
			if(!TimeSpan.isEqual(utcOffset, tz))
				throw new ArgumentException("dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
		}

		// The message treats a multiple of 600000000 ticks as a whole minute, so a +5:30 offset
		// passes and a 90-second offset fails.
		if((utcOffset.getTicks() % 600000000L) != 0)
			throw new ArgumentException("offset is not specified in whole minutes.");

		if(TimeSpan.lessThan(utcOffset, new TimeSpan(-14, 0, 0))
					|| TimeSpan.greaterThan(utcOffset, new TimeSpan(14, 0, 0)))
			throw new ArgumentOutOfRangeException("offset is less than -14 hours or greater than 14 hours.");

		value.copyTo(dateTime);
		utcOffset.copyTo(offset);

		final Boolean anyLess = BlockCodec.isBefore(getUtcDateTime(), BlockCodec.MinValue);

		// The upper bound is tested only when the lower bound passed.
		final Boolean anyGreater = !anyLess && BlockCodec.isAfter(getUtcDateTime(), BlockCodec.MaxValue);

		if(anyLess || anyGreater)
			throw new ArgumentOutOfRangeException("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
	}

	/**
	 * With a null or empty format, uses the short date pattern plus the long time pattern and
	 * makes sure the pattern holds a "zzz" offset field. overrideFormat stays true only when
	 * provider is null and the format has more than one character.
	 */
	public String format(String format, ValueProvider provider) {

		EncodingSourceBase symbols = EncodingSourceBase.getInstance(provider);

		boolean useUTC = false;
		boolean overrideFormat = provider == null;

		if(format == null || StringUtils2.equalsSafe(format, "")) {
			format = StringUtils2.concatAll(symbols.getShortDatePattern(), " ", symbols.getLongTimePattern());
			overrideFormat = false;

			// A "zz" or "z" is widened to "zzz" only if it is found past index 0. Otherwise " zzz"
			// is appended.
			if(!(format.indexOf("zzz") < 0)) {
			} else {
				int ofs = format.indexOf("zz");
				if(!(ofs > 0)) {
					ofs = format.indexOf("z");
					if(!(ofs > 0)) {
						format = format + " zzz";
					}
					else format = format.replace("z", "zzz");
				}
				else format = format.replace("zz", "zzz");
			}
		}

		// A one-character format is a standard specifier. formatFieldAlternate expands it and can
		// switch on UTC output through the one-element array. A ManagedException or a null result
		// becomes a FormatException.
		if (format.length() == 1) {
			char ch = format.charAt(0);

			try {
				final var thisUTC = new boolean[]{ useUTC };
				format = DatePatternUtils.formatFieldAlternate(ch, symbols, thisUTC, new boolean[]{ false }, true);
				useUTC = thisUTC[0];
			}

			catch(ManagedException ex) {
				format = null;
			}

			if (format == null)
				throw new FormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");

			overrideFormat = false;
		}

		BlockCodec dateTime;
		TimeSpan offset;

		// UTC output pairs the UTC date-time with a zero offset, so the printed offset matches the
		// printed time.
		if(useUTC) {
			dateTime = this.getUtcDateTime().copy();
			offset = TimeSpan.Zero;
		}
		else {
			dateTime = this.getDateTime().copy();
			offset = this.getOffset();
		}

		return DatePatternUtils.formatDateWithOffset(dateTime, offset.copy(), format, symbols, overrideFormat);
	}

	@Override
	public Object clone() {
		return duplicate();
	}

	@Override
	public int compareTo(Object obj) {
		// Equal instants with different offsets compare as 0 here, even though equals returns
		// false for them.
		return compareUtc((DateTimeOffset) obj);
	}

	@Override
	public boolean equals(Object obj) {
		if(!assertNulls) {
			if(obj == null) throw new AssertionError();
		}

		if(ReferenceUtil.refEquals(null, obj)) return false;

		if(ReferenceUtil.refEquals(this, obj)) return true;

		if(!(obj instanceof DateTimeOffset)) return false;

		DateTimeOffset other = (DateTimeOffset) obj;

		if (!ReferenceUtil.valuesEqual(other.dateTime, this.dateTime))
			return false;

		if (!ReferenceUtil.valuesEqual(other.offset, this.offset))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal values hash alike.
		return dateTime.hashCode() ^ offset.hashCode();
	}

	public int compareUtc(DateTimeOffset other) {
		BlockCodec left = this.getUtcDateTime();

		BlockCodec right = other.getUtcDateTime();

		return left.compareToDate(right.copy());
	}

	@Override
	public String toString() {
		return format((String) null, null);
	}

	public TimeSpan getOffset() {
		return offset;
	}

	public void copyInto(DateTimeOffset dest) {
		// The test is by identity, so only MaxValue and MinValue themselves are rejected.
		if(readOnlyValues.contains(dest))
			throw new InvalidStateException("Cannot clone into read-only value");

		dateTime.copyTo(dest.dateTime);
		offset.copyTo(dest.offset);
	}

	public BlockCodec getUtcDateTime() {
		// A value of 12:00 with offset +02:00 yields 10:00 tagged kind 1.
		return BlockCodec.withKind(BlockCodec.subtractSpan(dateTime, offset).copy(), 1L);
	}
}
