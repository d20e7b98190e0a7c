package app.library.internal.imaging.color.core.icc;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.lib.core.system.text.TextBuilder;

/**
 * Date and time fields of an ICC dateTimeNumber, with value-copy and equality support.
 */
final class DateTimeNumber extends app.forms.core.common.lang.base.types.BaseValueSupplier<DateTimeNumber>
{
	/** Year */
	public int year;
	
	/** Month */
	public int month;
	
	/** Day */
	public int day;
	
	/** Hours */
	public int hours;
	
	/** Minutes */
	public int minutes;
	
	/** Seconds */
	public int seconds;
	
	public DateTimeNumber()
	{
	}
	
	private DateTimeNumber copy()
	{
		DateTimeNumber copy = new DateTimeNumber();
		copyTo(copy);
		return copy;
	}
	
	@Override
	public final void copyValueTo(Object source)
	{
		copyTo((DateTimeNumber)source);
	}
	
	@Override
	public final Object cloneValue()
	{
		return copy();
	}
	
	@Override
	public final Object clone()
	{
		return copy();
	}
	
	/// Returns a <see cref="System.Boolean"/> that indicates whether this instance and a specified DateTimeNumber
	/// are equal.
	/// <param name="other">
	/// Another DateTimeNumber to compare to.
	/// </param>
	/// <returns>
	/// <c>true</c> if <paramref name="other"/> and this instance are the same; otherwise, false.
	/// </returns>
	@Override
	public final boolean equals(Object other)
	{
		// A null argument returns false before the type test runs.
		if (ReferenceUtil.refEquals(null, other))
			return false;
		
		if (ReferenceUtil.refEquals(this, other))
			return true;
		
		if (!(other instanceof DateTimeNumber))
			return false;
		
		DateTimeNumber number = (DateTimeNumber)other;
		
		return (number.year == year && number.month == month && number.day == day && number.hours == hours && number.minutes == minutes && number.seconds == seconds);
	}
	
	/**
	 * Copies every field into the target, overwriting its values; the target must not be null.
	 */
	public final void copyTo(DateTimeNumber number)
	{
		number.year = year;
		number.month = month;
		number.day = day;
		number.hours = hours;
		number.minutes = minutes;
		number.seconds = seconds;
	}
	
	/// Returns a string representing this instance.
	/// <returns>
	/// A string that represents this instance.
	/// </returns>
	@Override
	public final String toString()
	{
		TextBuilder buffer = new TextBuilder();
		buffer.appendFormat("[Year={0};", year);
		buffer.appendFormat(" Month={0};", month);
		buffer.appendFormat(" Day={0};", day);
		buffer.appendFormat(" Hours={0};", hours);
		buffer.appendFormat(" Minutes={0}", minutes);
		buffer.appendFormat(" Seconds={0}]", seconds);
		return buffer.toString();
	}
}
