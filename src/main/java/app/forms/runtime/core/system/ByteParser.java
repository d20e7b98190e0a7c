package app.forms.runtime.core.system;

public final class ByteParser
{
    public static byte parse(String value, int wspc, Resolver resolver)
    {
        // Delegates fully to NumberParser; wspc is passed through unchanged.
        return app.forms.core.runtime.impl.helpers.NumberParser.parseByte(value, wspc, resolver);
    }
}
