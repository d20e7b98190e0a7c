/*
 * Turns the next bytes of a ByteReader into one token. parse picks a branch from the first
 * character, then consumes just enough bytes to finish the token; a stopping delimiter is peeked,
 * not consumed, so it starts the next call. Strings come back as raw bytes from readLiteralString,
 * names, whitespace runs and dictionary markers as Strings, numbers as Integer or Double, booleans
 * as Boolean, and brackets as the Character read. Callers call parse until it returns null, then
 * use getKind and isScalar to tell values from structure.
 */
package app.forms.core.runtime.system.content;

import app.forms.lib.core.system.text.TextBuilder;
import lib.pdf.engine.core.parsing.ParseContextException;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.core.BitFlags;

/**
 * Represents a low-level PostScript token.
 * Kinds: 0 string literal (byte[]), 1 array begin, 2 array end,
 * 3 dictionary begin, 4 dictionary end, 5 name, 6 keyword,
 * 7 integer, 8 number (double), 9 boolean.
 */
class PsToken
{
    private int kind;
    /**
     * Its type follows kind: byte[] for 0, Character for 1 and 2, String for 3 to 6, Integer for
     * 7, Double for 8, Boolean for 9.
     */
    private Object value;

    /**
     * Leaves kind 0 with a null value, so such an instance reports the string kind with no bytes.
     */
    public PsToken()
    {
    }

    private PsToken(final int kind, final Object value)
    {
        this.kind = kind;
        this.value = value;
    }

    private PsToken(final byte[] value)
    {
        kind = 0;
        this.value = value;
    }

    /** Parse. */
    public static PsToken parse(final ByteReader reader)
    {
        // Returning null rather than throwing lets callers use null as the end-of-input signal.
        if (!reader.hasRemaining())
        {
            return null; // EOF
        }
        // Declared outside the try so the catch below can name it.
        char first = 0;

        first = reader.readChar();
        try
        {
            switch (first)
            {
                case '(':
                    return new PsToken(readLiteralString(reader));

                case '[':
                    return new PsToken(1,
                            first);

                case ']':
                    return new PsToken(2, first);

                case '<':
                case '>':
                {
                    final char second = reader.readChar();
                    // Only doubled markers are accepted: '<<' gives kind 3 and '>>' gives kind 4,
                    // while '<' followed by anything else, such as '<4F>', throws.
                    if (second != first)
                    {
                        throw new ParseContextException(
                                StringUtils2.concatObjects(
                                        "Unrecognized token: ", first, second),
                                reader);
                    }
                    int kind = first == '<' ? 3
                            : 4;
                    String value = first == '<' ? "<<" : ">>";
                    return new PsToken(kind, value);
                }

                case '/':
                {
                    // Literal Name
                    final TextBuilder sb = new TextBuilder(40);
                    while (reader.hasRemaining())
                    {
                        final char b = (char) reader.peekByte();

                        // The delimiter is only peeked and stays for the next call; '/Type['
                        // yields kind 5 with value 'Type' and the cursor on '['. The leading '/'
                        // is not part of the value, and parentheses do not end a name.
                        if (
                                CharCategory.isWhiteSpace(b)
                                        || b == '\n'
                                        || b == '['
                                        || b == ']'
                                        || b == '<'
                                        || b == '>'
                                        || b == '/')
                        {
                            return new PsToken(5,
                                    sb.toString());
                        }

                        sb.append(reader.readChar());
                    }
                    // end of input: falls through to the checks below
                }

                // Also reached by fall-through when input ends inside a name; first is then '/',
                // which matches no branch below, so that case ends in the Unrecognized token
                // exception.
                default:
                {
                    // Number,
                    if (CharCategory.isDigit(first) || first == '-' || first == '.')
                    {
                        final TextBuilder sb = new TextBuilder(40);
                        sb.append(first);
                        while (reader.hasRemaining())
                        {
                            final char b = (char) reader.peekByte();
                            // Only whitespace, newline, ']' and '>' end a number, and they are
                            // left unread; a number that reaches the end of input without one
                            // leaves the loop and ends in the Unrecognized token exception further
                            // down.
                            if (
                                    CharCategory.isWhiteSpace(b)
                                            || b == '\n'
                                            || b == ']'
                                            || b == '>')
                            {
                                // The kind depends only on a dot: '12 ' gives kind 7 with an
                                // Integer, '1.5 ' gives kind 8 with a Double.
                                final String value = sb.toString();
                                // CHECKSTYLE:OFF
                                if (StringUtils2.contains(value, "."))
                                    // CHECKSTYLE:ON
                                {
                                    return new PsToken(8,
                                            Double.valueOf(DoubleUtils
                                                    .parseDouble(value, 231, FormatSymbols.current())));
                                }
                                return new PsToken(7,
                                        Integer
                                                .valueOf(IntConversions
                                                        .parseIntAt(value, 7, FormatSymbols.current())));
                            }

                            if (CharCategory.isDigit(first)
                                    || first == '-' || first == '.')
                            {
                                sb.append(reader.readChar());
                            }
                            else
                            {
                                throw new ParseContextException(
                                        StringUtils2
                                                .concatObjects(
                                                        "Unrecognized character in numeric sequence: ",
                                                        sb.toString(),
                                                        Character.valueOf(b)),
                                        reader);
                            }
                        }
                    }
                    if (first == 't' || first == 'T' || first == 'f' || first == 'F')
                    {
                        // Three more characters are consumed before any check, so a 't' or 'f'
                        // with fewer than three bytes after it fails in readChar's bounds check.
                        final String value = StringUtils2.concatObjects(
                                first,
                                CharCategory.charToString(reader.readChar()),
                                CharCategory.charToString(reader.readChar()),
                                CharCategory.charToString(reader.readChar()));
                        // The peek comes before the comparison, so even 'true' needs one more byte
                        // after it or checkPosition throws; after 'true' the peeked byte stays
                        // unread.
                        final char b = (char) reader.peekByte();

                        // 'false' is matched as four characters plus the peeked fifth, which is
                        // consumed only on a match; 'fals' followed by 'x' throws with 'falsx' in
                        // the message.
                        if (StringUtils2.equalsWithComparisonSafe(value, "true", (short) 5))
                        {
                            return new PsToken(9, Boolean.TRUE);
                        }
                        else if (
                                StringUtils2.equalsWithComparisonSafe(value, "fals", (short) 5)
                                        && (b == 'e' || b == 'E'))
                        {
                            // take the 'e'
                            reader.readChar();
                            return new PsToken(9, Boolean.FALSE);
                        }
                        else
                        {
                            // not a boolean true or false
                            throw new ParseContextException(
                                    StringUtils2.concatObjects(
                                            "Unrecognized boolean value: ",
                                            value, Character
                                                    .valueOf(b)),
                                    reader);
                        }
                    }
                    // Anything else must be a run of whitespace
                    if (
                            CharCategory.isWhiteSpace(first)
                                    || first == '\n')
                    {
                        final TextBuilder sb = new TextBuilder(40);
                        sb.append(first);
                        // Consecutive whitespace becomes one token: two spaces and a newline
                        // before 'x' give one kind 6 token of those three characters, with the
                        // cursor left on 'x'.
                        while (reader.hasRemaining())
                        {
                            final char b = (char) reader.peekByte();
                            if (
                                    CharCategory.isWhiteSpace(b)
                                            || b == '\n')
                            {
                                sb.append(reader.readChar());
                            }
                            else
                            {
                                break;
                            }
                        }
                        // the whitespace run is returned as a keyword token
                        return new PsToken(6,
                                sb.toString());
                    }
                    else
                    { // Unrecognized with last known char
                        // Any other first character, including letters other than t, T, f and F,
                        // throws here.
                        throw new ParseContextException(
                                StringUtils2.concatObjects(
                                        "Unrecognized token: ",
                                        Character.valueOf(first)),
                                reader);
                    }
                }
            }
        }
        catch (final ParseContextException pce)
        {
            // Rethrown unchanged so errors that already carry a message are not wrapped a second
            // time by the catch below.
            throw pce;
        }
        catch (final RuntimeException e)
        {
            // Any other runtime failure while reading the token is wrapped with the first
            // character and the reader, keeping the original as cause.
            throw new ParseContextException(
                    StringUtils2.concatObjects(
                            "Error occured when recognizing token",
                            Character.valueOf(first)),
                    reader, e);
        }
    }

    /**
     * Reads the body of a '(' string up to the first unescaped ')', which is consumed but not
     * stored. Parentheses are not counted, so the body 'a(b)c)' yields 'a(b'; escapes other than
     * before ')' are copied as their two bytes.
     */
    private static byte[] readLiteralString(final ByteReader inputStream)
    {
        final ByteArraySource sb = new
                ByteArraySource(128);
        byte last = 0;
        boolean writeLast = false;

        while (inputStream.hasRemaining())
        {
            final byte read = inputStream.readByte();

            // Following a backslash, parens are escaped, so let them be escaped.
            if ((char) (read & 0xFF) == ')')
            {
                // One byte is held back so it can be checked when ')' arrives. For 'a\)b)' the
                // backslash is dropped and ')' becomes the pending byte; the final ')' flushes
                // 'b', giving 'a)b'. Only the last byte is checked, so '\\)' also counts as
                // escaped.
                if (writeLast && (char) (last & 0xFF) == '\\')
                {
                    writeLast = false;
                    last = 0;
                }
                else
                // An unescaped ')' ends the string; the ')' itself is not written
                {
                    if (writeLast)
                    {
                        sb.writeByte(last);
                    }
                    return sb.toByteArray();
                }
            }
            if (writeLast)
            {
                sb.writeByte(last);
            }
            writeLast = true;
            last = read;
        }
        throw new ParseContextException(
                "Hit end of stream without finding closing parenthesis!");
    }


    /**
     * True for values that stand alone (boolean, string, real, integer); false for brackets,
     * dictionary markers, names and whitespace runs.
     */
    public final boolean isScalar()
    {
        return kind == 9
                || kind == 0
                || kind == 8
                || kind == 7;
    }

    public final int getKind()
    {
        return kind;
    }


    public final Object getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // The kind is shown by name through BitFlags.nameOf with TokenKind. Integer and Double
        // values are formatted with the current FormatSymbols; every other value, including a
        // string token's byte[] and null, goes to concatObjects.
        if (Conversions.isInstanceOf(value, Integer.class))
        {
            return StringUtils2.concatAll("(",
                    BitFlags.nameOf(TokenKind.class, kind), "):",
                    IntConversions.formatIntWithCallback(Conversions.requireValue(value, int.class),
                            FormatSymbols.current()));
        }
        else
        if (Conversions.isInstanceOf(value, Double.class))
        {
            return StringUtils2.concatAll("(",
                    BitFlags.nameOf(TokenKind.class, kind), "):",
                    DoubleUtils.formatDouble(Conversions.requireValue(value, double.class),
                                    FormatSymbols.current()));
        }
        else
        {
            return StringUtils2.concatObjects("(",
                    BitFlags.nameOf(TokenKind.class, kind), "):", value);
        }
    }

}
