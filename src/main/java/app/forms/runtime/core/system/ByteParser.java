/*
 * Passes value, wspc and resolver unchanged to the compat numbers ByteParser.
 */
package app.forms.runtime.core.system;

public final class ByteParser
{
    public static byte parse(String value, int wspc, Resolver resolver)
    {
        return app.forms.runtime.compat.core.text.numbers.ByteParser.parseByte(value, wspc, resolver);
    }
}
