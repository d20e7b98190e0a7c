package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.forms.lib.clr.system.globalization.CharsetUtil;

public final class Booleans
{
    /**
     * Parses a string for a boolean value.
     *
     * @param s A representation of the boolean string to parse.
     * @return The value of a parsed representation of a boolean.
     * @throws ArgumentNullException {@code s} is {@code null}.
     * @throws FormatException {@code s} does not correspond, ignoring case, to either
     * {@link #toBooleanString(boolean) True} or {@link #toBooleanString(boolean) False}.
     */
    public static boolean parseBoolean(String s)
    {
        if(s == null)
        {
            // The reported argument name is "value", not "s".
            throw new ArgumentNullException("value");
        }

        // Leading and trailing whitespace is ignored.
        s = StringUtils2.trimWhitespace(s);

        // Matches only when "True", ignoring case, occurs at index 0, so text that merely starts
        // with it may also be accepted.
        if(StringUtils2.indexOfWithCulture(s, Booleans.toBooleanString(true), true, CharsetUtil.getInvariantCulture()) == 0)
        {
            return true;
        }
        else if(StringUtils2.indexOfWithCulture(s, Booleans.toBooleanString(false), true, CharsetUtil.getInvariantCulture()) == 0)
        {
            return false;
        }
        else
        {
            throw new FormatException("Value is not equivalent to either TrueString or FalseString.");
        }
    }

    /**
     * Converts a boolean to an {@code int}.
     *
     * @return 1 if {@code x} is {@code true}; otherwise, 0.
     */
    public static int toInt(boolean x) {
        return x ? 1 : 0;
    }

    /**
     * Converts {@code b} to its equivalent {@code String} representation.
     *
     * @param provider Ignored.
     * @return The {@code String} representation of {@code b}, which is
     * either {@link #toBooleanString(boolean) True} or
     * {@link #toBooleanString(boolean) False}.
     */
    public static String format(boolean b, ValueProvider provider) {
        return Booleans.toBooleanString(b);
    }


    public static String toBooleanString(boolean b)
    {
        return (!b) ? "False" : "True";
    }
    
    public static boolean areEqual(boolean b1, boolean b2)
    {
    	return b1 == b2;
    }
}
