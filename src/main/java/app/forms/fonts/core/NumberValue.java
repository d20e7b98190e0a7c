package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.IntFormatter;

/**
 * Represents an integer value.
 */
public class NumberValue extends ValueNode
{
    /**
     * A shared instance that any code can reassign, since the field is not final.
     */
    public static NumberValue ZERO = new NumberValue(0);

    public static boolean notEquals(NumberValue instance, Object o)
    {
        // Two nulls count as equal, so the result is false.
        if (instance != null) return !instance.equals(o);
        return o != null;
    }

    /**
     * The represented value.
     */
    private int value;

    public int getValue()
    {
        return value;
    }

    /**
     * Initializes a new instance of the {@link NumberValue} class.
     *
     * @param value
     *            The value this will represent.
     */
    public NumberValue(int value)
    {
        this.value = value;
    }

    /**
     * Checks if they represent the same value.
     *
     * @param value
     *            The instance to check the value against.
     * @return True if this instance represents the same value as the given parameter.
     */
    @Override
    public boolean equals(Object value)
    {
        NumberValue casted = Coercions.castOrNull(value, NumberValue.class);
        // Only another NumberValue can be equal; a subclass counts as well.
        if (casted == null) return false;
        return this.value == casted.value;
    }

    /**
     * Returns the hashcode of the value.
     */
    @Override
    public int hashCode()
    {
        // Equal values give equal hashes, matching equals.
        return IntFormatter.identity(this.value);
    }

    @Override
    public String toString()
    {
        return IntFormatter.formatDefault(this.value);
    }
}
