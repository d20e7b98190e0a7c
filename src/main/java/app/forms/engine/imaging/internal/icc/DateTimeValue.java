/*
 * Holds year, month, day, hours, minutes and seconds as public ints, with field-by-field copy,
 * equality and hashing used by the BaseValueSupplier copy methods.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

final class DateTimeValue extends BaseValueSupplier<DateTimeValue>
{
	public int day;
	public int year;
	public int month;
	public int minutes;
	public int hours;
	public int seconds;

	@Override
	public final void setValue2(Object value)
	{
		// Copies this object's fields into the argument; the argument is not copied into this
		// object.
		this.copyTo((DateTimeValue)value);
	}

	@Override
	public final Object getValueCopy()
	{
		// Returns a new, separate instance, so changes to the copy do not reach this object.
		DateTimeValue dateTime = new DateTimeValue();
		this.copyTo(dateTime);
		return dateTime;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (ReferenceUtil.refEquals(null, obj))
		{
			return false;
		}
		if (ReferenceUtil.refEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof DateTimeValue))
		{
			return false;
		}
		DateTimeValue dateTime = (DateTimeValue)obj;
		// All six fields must match for two values to be equal.
		return ((dateTime.year == this.year && dateTime.month == this.month) && dateTime.day == this.day && dateTime.hours == this.hours) && dateTime.minutes == this.minutes && dateTime.seconds == this.seconds;
	}

	@Override
	public final int hashCode()
	{
		// Combines the scaled fields with bitwise OR rather than addition. Equal objects produce
		// the same terms, so they hash the same, while different values may collide.
		return (this.year * 366 * 24 * 360 | this.month * 31 * 24 * 360 | this.day * 24 * 360 | this.hours * 360 | this.minutes * 60) | this.seconds;
	}

	/**
	 * Overwrites all six fields of the target; the target must not be null.
	 */
	public final void copyTo(DateTimeValue target)
	{
		target.year = this.year;
		target.month = this.month;
		target.day = this.day;
		target.hours = this.hours;
		target.minutes = this.minutes;
		target.seconds = this.seconds;
	}

	@Override
	public final String toString()
	{
		TextBuilder sb = new TextBuilder();
		sb.appendFormat("[Year={0};", this.year);
		sb.appendFormat(" Month={0};", this.month);
		sb.appendFormat(" Day={0};", this.day);
		sb.appendFormat(" Hours={0};", this.hours);
		sb.appendFormat(" Minutes={0}", this.minutes);
		sb.appendFormat(" Seconds={0}]", this.seconds);
		return sb.toString();
	}

	public DateTimeValue()
	{
	}
}
