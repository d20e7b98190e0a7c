package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.ValueSupplier;

/**
 * Represents time in divisions such as eras, years, months and days.
 */
public abstract class Calendar2 implements ValueSupplier, Cloneable
{
    /**
     * The value -1 means unset; each subclass's getYear replaces it with its own default on first
     * read.
     */
    int     año = -1;

    public abstract int getMonth(DateTime time);

    public abstract int getDayOfMonth(DateTime time);

    public abstract int getEra(DateTime time);

    public DateTime getMaxSupportedDateTime() { return DateTime.MaxValue.produce(); }

    public DateTime getMinSupportedDateTime() { return DateTime.MinValue.produce(); }

    public abstract int getYear(DateTime time);

    public abstract int [] getEras();

    public abstract int getDayOfWeek(DateTime time);

    protected Calendar2() { }

    /** A new calendar of the same kind with the same settings; clone() makes it writable. */
    public abstract Object createCopy();

    @Override
    public Object deepClone() { return clone(); }

    private boolean readOnly;

    /**
     * Every mutator must call this first so that a frozen instance rejects changes.
     */
    final void checkReadOnly()
    {
        if (readOnly) throw new InvalidOperationException("InvalidOperation_ReadOnly");
    }

    @Override
    public Object clone()
    {
        // createCopy is implemented by subclasses and is expected to return the same concrete
        // type.
        Calendar2 calendar1 = (Calendar2) createCopy();

        // A clone is always writable, whatever the state of the source.
        calendar1.readOnly = false;

        return calendar1;
    }
}
