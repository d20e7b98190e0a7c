/*
 * Parses time-of-day strings and orders the parsed values. parseTime normalizes the input, and
 * BlockCodec.parseExactWithStyles must then match one of the fixed patterns exactly.
 * comparisonResult compares two parsed BlockCodec values by their ticks.
 */
package app.forms.runtime.core.system.xml;

final class TimeFormat extends StringType
{
    /**
     * Holds 24 patterns: none to seven fraction digits, eight lengths, each with no zone, a zzz
     * offset, or a Z suffix.
     */
    private static String[] PATTERNS =
            {
                    "HH:mm:ss",
                    "HH:mm:ss.f",
                    "HH:mm:ss.ff",
                    "HH:mm:ss.fff",
                    "HH:mm:ss.ffff",
                    "HH:mm:ss.fffff",
                    "HH:mm:ss.ffffff",
                    "HH:mm:ss.fffffff",
                    "HH:mm:sszzz",
                    "HH:mm:ss.fzzz",
                    "HH:mm:ss.ffzzz",
                    "HH:mm:ss.fffzzz",
                    "HH:mm:ss.ffffzzz",
                    "HH:mm:ss.fffffzzz",
                    "HH:mm:ss.ffffffzzz",
                    "HH:mm:ss.fffffffzzz",
                    "HH:mm:ssZ",
                    "HH:mm:ss.fZ",
                    "HH:mm:ss.ffZ",
                    "HH:mm:ss.fffZ",
                    "HH:mm:ss.ffffZ",
                    "HH:mm:ss.fffffZ",
                    "HH:mm:ss.ffffffZ",
                    "HH:mm:ss.fffffffZ",
            };

    /**
     * Initializes a new instance of the TimeFormat class.
     */
    TimeFormat()
    {
        // Sets the inherited position field to 2.
        position = 2;
    }

    @Override
    public final int getVariety()
    {
        return 19;
    }

    @Override
    final int getAllowedFacets()
    {
        return StringType.mask10;
    }

    @Override
    public final int getKind()
    {
        return 0;
    }

    @Override
    public final Object parse(String value, NamespaceResolver nsResolver, ValidationContext context)
    {
        return parseTime(value, nsResolver, context);
    }

    final app.forms.common.runtime.interop.system.core.ValueHolder parseTime(String value, 
            NamespaceResolver nsResolver, ValidationContext context)
    {
        return app.forms.core.internal.compat.lang.system.BlockCodec.parseExactWithStyles(normalize(value), PATTERNS, null, 0);
    }

    @Override
    final int comparisonResult(Object x, Object y)
    {
        if (x instanceof app.forms.core.internal.compat.lang.system.BlockCodec && y instanceof app.forms.core.internal.compat.lang.system.BlockCodec)
        {
            // Both values are copied before compareTicks, and the signed difference is reduced to
            // -1, 0 or 1.
            int diff = app.forms.core.internal.compat.lang.system.BlockCodec.compareTicks(((app.forms.core.internal.compat.lang.system.BlockCodec)x).copy(), ((app.forms.core.internal.compat.lang.system.BlockCodec)y).copy());
            if (diff < 0) return -1;
            if (diff > 0) return 1;
            return 0;
        }
        // Returns 2 when either value is not a BlockCodec.
        return 2;
    }

}
